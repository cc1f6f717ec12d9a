/*
 * Reuses the header's release handling but dispatches CLOSE instead of the header's mode, still
 * only while the header is enabled.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * The header's close button closes the wardrobe.
 */
final class HeaderCloseListener extends HeaderBackListener {

    HeaderCloseListener(WardrobeHeaderView header, ActionDispatcher dispatcher) {
        super(header, dispatcher);
    }

    @Override
    WardrobeAction action() {
        return WardrobeAction.CLOSE;
    }
}
