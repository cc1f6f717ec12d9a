/*
 * Shows the debug pitch summary as a short toast centred on the screen; reportResults runs it on
 * the UI thread.
 */
package com.ixtenix.voicepitch;

import android.view.Gravity;
import android.widget.Toast;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

final class ToastRunnable implements Runnable {

    final StringBuilder ss;

    ToastRunnable(StringBuilder ss) {
        this.ss = ss;
    }

    @Override
    public final void run() {
        // The builder is turned into text at the moment the toast is made.
        Toast toast = Toast.makeText(TalkingFriendsApplication.getMainActivity().getApplicationContext(), "" + ss, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

}
