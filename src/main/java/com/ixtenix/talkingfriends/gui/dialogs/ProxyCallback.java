package com.ixtenix.talkingfriends.gui.dialogs;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Sends both yes and no to MainProxy.onOptionSelected with the same dialog id, so that call
 * doesn't tell them apart; cancels go to onDialogDismiss.
 */
public class ProxyCallback extends ProxyAction implements com.ixtenix.funnetworks.ui.DialogCallback {

    public ProxyCallback(MainProxy _proxy, int _dialogId) {
        super(_proxy, _dialogId);
    }

    @Override
    public void onPositive() {
        proxy.onOptionSelected(dialogId);
    }

    @Override
    public void onNegative() {
        proxy.onOptionSelected(dialogId);
    }
}
