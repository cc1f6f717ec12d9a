/*
 * Release handler for the wardrobe header that dispatches the header's current mode as an action;
 * subclasses choose a different action by overriding action.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * The header's back button goes one page back.
 */
class HeaderBackListener extends ReleaseTouchListener {

    private final WardrobeHeaderView header;
    private final ActionDispatcher dispatcher;

    HeaderBackListener(WardrobeHeaderView header, ActionDispatcher dispatcher) {
        this.header = header;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onRelease(View view, MotionEvent event) {
        // The parent's release handling runs first, and the action is then sent only while the
        // header is enabled.
        super.onRelease(view, event);
        if (header.isEnabled()) {
            dispatcher.dispatch(action());
        }
    }

    WardrobeAction action() {
        return header.mode;
    }
}
