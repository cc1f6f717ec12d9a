/*
 * Builds the push opt-in confirmation dialog over the main activity. Each answer goes to a
 * PushAnswerCallback bound to this object, which records it and then forwards it to the caller's
 * callback. getInstance makes a new object on every call.
 */
package com.ixtenix.funnetworks.push;

import android.app.Dialog;
import android.content.Context;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.DialogCallback;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.dialogs.ConfirmDialogs;

/**
 * The push opt-in: asks the user, then registers through GCMRegistrar.
 */
public final class PushNotifications {

    final Context context;

    private PushNotifications(Context context) {
        // Only the application context is kept, so no activity is held. PushAnswerCallback reads
        // this field both to register and to write preferences.
        this.context = context.getApplicationContext();
    }

    public static PushNotifications getInstance(Context context) {
        // Nothing is cached: every call wraps the context anew.
        return new PushNotifications(context);
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * The opt-in dialog over the main activity. Yes registers for push and stores "pnp" in
     * "prefs", no stores the refusal; then the callback hears the answer.
     */
    public Dialog createDialog(DialogCallback callback, boolean cancelable) {
        Dialog dialog = ConfirmDialogs.createConfirmDialog(TalkingFriendsApplication.getMainActivity(),
                context.getString(R.string.push_dialog_title), context.getString(R.string.push_dialog_message),
                new PushAnswerCallback(this, callback));
        // With cancelable false the back key cannot dismiss the dialog, so the answer has to come
        // from the buttons.
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
