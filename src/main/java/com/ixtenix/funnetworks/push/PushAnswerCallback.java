/*
 * Wraps the caller's DialogCallback so each answer to the push opt-in dialog is recorded before it
 * is passed on. A yes registers with GCM under the application's sender id, posts event -150 with
 * TRUE on the EventBus and stores pnp=true in the private "prefs" preferences. A no or a cancel
 * stores pnp=false. The wrapped callback always hears the answer last, after the preference is
 * committed.
 */
package com.ixtenix.funnetworks.push;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.ixtenix.funnetworks.ui.DialogCallback;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.EventBus;

final class PushAnswerCallback implements DialogCallback {
    final PushNotifications owner;
    final DialogCallback callback;

    PushAnswerCallback(PushNotifications owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPositive() {
        GCMRegistrar.register(owner.context, TalkingFriendsApplication.gcmSenderId);
        EventBus.getInstance().postEvent(-150, Boolean.TRUE);
        // commit writes synchronously, so the stored answer is on disk before the wrapped callback
        // runs.
        owner.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp", true).commit();
        callback.onPositive();
    }

    @Override
    public void onNegative() {
        owner.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp", false).commit();
        callback.onNegative();
    }

    /**
     * Backing out is a refusal too, so the opt-in is not asked again at once.
     */
    @Override
    public void onCancel() {
        owner.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp", false).commit();
        callback.onCancel();
    }
}
