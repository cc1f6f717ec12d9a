/*
 * Adds an onNeutral hook to CancelCallback for single-button message dialogs.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

public interface NeutralCallback extends com.ixtenix.funnetworks.ui.CancelCallback {
    void onNeutral();
}
