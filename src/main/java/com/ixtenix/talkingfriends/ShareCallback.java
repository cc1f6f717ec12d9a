/*
 * Adapts Facebook's dialog listener into two outcomes: completion sends the result bundle to
 * onUploadSuccess, and Facebook errors pass their FacebookError to onUploadError.
 */
package com.ixtenix.talkingfriends;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Turns the Facebook dialog callbacks and the Renren results into one success or error report.
 */
public abstract class ShareCallback implements Facebook.DialogListener {

    public abstract void onUploadSuccess(Bundle values);

    public abstract void onUploadError(FacebookError error);

    @Override
    public final void onComplete(Bundle values) {
        onUploadSuccess(values);
    }

    @Override
    public final void onFacebookError(FacebookError error) {
        onUploadError(error);
    }

    @Override
    public final void onError(DialogError error) {
        // Dialog errors and cancels both report a null error, so a subclass cannot tell them
        // apart; the final methods keep this mapping fixed.
        onUploadError(null);
    }

    @Override
    public final void onCancel() {
        onUploadError(null);
    }
}
