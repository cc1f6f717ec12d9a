/*
 * Handles no on the newsletter prompt. It records the refusal through
 * NewsletterDialogs.recordSubscribeChoice, which logs it and, when countAnswer is true, raises
 * nAsked; then the callback's onNegative runs.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class SubscribeNoListener implements DialogInterface.OnClickListener {
    final NewsletterDialogs owner;
    /**
     * Holds the time the dialog was built, not the time no was tapped. It is stored as lastAsked,
     * so the 48-hour wait counts from when the dialog was built.
     */
    final long timestamp;
    final String source;
    final boolean countAnswer;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    SubscribeNoListener(NewsletterDialogs _owner, long _timestamp, String _source,
            boolean _countAnswer, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        owner = _owner;
        timestamp = _timestamp;
        source = _source;
        countAnswer = _countAnswer;
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.recordSubscribeChoice(false, timestamp, source, countAnswer);

        if (callback != null) {
            callback.onNegative();
        }
    }
}
