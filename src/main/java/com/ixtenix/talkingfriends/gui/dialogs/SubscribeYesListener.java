package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

/**
 * Handles yes: recordSubscribeChoice tries to send the subscribe email and, when countAnswer is true,
 * counts the prompt. onPositive runs after that.
 */
@SuppressWarnings("synthetic-access")
final class SubscribeYesListener implements DialogInterface.OnClickListener {
    final NewsletterDialogs owner;
    final long timestamp;
    final String source;
    final boolean countAnswer;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    SubscribeYesListener(NewsletterDialogs _owner, long _timestamp, String _source,
            boolean _countAnswer, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        owner = _owner;
        timestamp = _timestamp;
        source = _source;
        countAnswer = _countAnswer;
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.recordSubscribeChoice(true, timestamp, source, countAnswer);
        if (callback != null) {
            callback.onPositive();
        }
    }
}
