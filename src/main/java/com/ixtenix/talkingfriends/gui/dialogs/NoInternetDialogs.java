/*
 * Shows the no-connection message through MessageDialogs, passing -1 as the title id so the dialog
 * has no title.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.Dialog;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.MainProxy;

public final class NoInternetDialogs {

    public static Dialog createNoInternetDialog(MainProxy proxy, NeutralCallback callback) {
        return MessageDialogs.createMessageDialog(proxy, -1, R.string.no_internet_connection,
                callback);
    }
}
