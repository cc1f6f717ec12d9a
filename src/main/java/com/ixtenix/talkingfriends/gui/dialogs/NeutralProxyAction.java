/*
 * Reports the OK press to MainProxy.onOptionSelected with its dialog id; cancels go to
 * onDialogDismiss through ProxyAction.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import com.ixtenix.talkingfriends.MainProxy;

public final class NeutralProxyAction extends ProxyAction implements NeutralCallback {

    public NeutralProxyAction(MainProxy _proxy, int _dialogId) {
        super(_proxy, _dialogId);
    }

    @Override
    public final void onNeutral() {
        proxy.onOptionSelected(dialogId);
    }

}
