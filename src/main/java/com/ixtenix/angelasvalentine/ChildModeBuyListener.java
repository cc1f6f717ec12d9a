/*
 * Handles the positive answer of the child-mode purchase confirm dialog, which is id -17 in
 * DialogController. After the base handling it opens screen -2 and sends the wardrobe the
 * buy-child action.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.dialogs.ProxyCallback;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

final class ChildModeBuyListener extends ProxyCallback {
    final DialogController controller;

    ChildModeBuyListener(DialogController controller, MainProxy mainProxy, int dialogId) {
        super(mainProxy, dialogId);
        this.controller = controller;
    }

    @Override
    public final void onPositive() {
        super.onPositive();
        proxy.openScreen(-2);
        proxy.getWardrobeView().getActionHandler().handle(WardrobeAction.OPEN_BUY_GC_CHILD);
    }
}
