/*
 * Holds the request code, result code and Intent of one activity result in final fields, so it can
 * be handled later exactly as it was received.
 */
package com.ixtenix.talkingfriends.actions;

import android.content.Intent;

/**
 * An activity result kept until the app can handle it.
 */
public class PendingAction {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public PendingAction(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
