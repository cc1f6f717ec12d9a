/*
 * Builds a one-button message dialog from string resource ids. The OK button and a cancel both
 * reach the same NeutralCallback, through onNeutral and onCancel respectively.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ixtenix.angelasvalentinefree.R;

public final class MessageDialogs {

    public static Dialog createMessageDialog(final Context context, int messageTitle, int message,
            final NeutralCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A title id of zero or below means no title; NoInternetDialogs passes -1 for this.
        if (messageTitle > 0) {
            builder.setTitle(messageTitle);
        }
        builder.setMessage(message);
        builder.setNeutralButton(R.string.ok, new NeutralClickListener(callback));

        builder.setOnCancelListener(new PromptCancelListener(callback));

        return builder.create();
    }
}
