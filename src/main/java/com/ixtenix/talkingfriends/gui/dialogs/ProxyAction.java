/*
 * Base cancel callback tied to a MainProxy and a dialog id; a cancel reports that id to
 * onDialogDismiss.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import com.ixtenix.talkingfriends.MainProxy;

import org.springframework.util.Assert;

public class ProxyAction implements com.ixtenix.funnetworks.ui.CancelCallback {

    public int dialogId;
    public MainProxy proxy;

    public ProxyAction(MainProxy _proxy, int _dialogId) {
        // Rejects a null proxy when the object is built.
        Assert.notNull(_proxy, "main must not be null");
        proxy = _proxy;
        dialogId = _dialogId;
    }

    @Override
    public final void onCancel() {
        proxy.onDialogDismiss(dialogId);
    }

}
