/*
 * Builds a yes/no AlertDialog whose positive, negative and cancel events each reach one shared
 * DialogCallback through a small listener class per event. The dialog is created here but not
 * shown.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ixtenix.angelasvalentinefree.R;

public final class ConfirmDialogs {

    public static Dialog createConfirmDialog(final Context context, String messageTitle,
            String message, final com.ixtenix.funnetworks.ui.DialogCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog untitled; the message is always set.
        if (messageTitle != null) {
            builder.setTitle(messageTitle);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new PositiveClickListener(callback));

        builder.setNegativeButton(R.string.no, new NegativeClickListener(callback));

        builder.setOnCancelListener(new ConfirmCancelListener(callback));
        return builder.create();
    }

}
