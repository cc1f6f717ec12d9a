package com.ixtenix.talkingfriends;

import android.os.Bundle;

import com.a.a.d;
import com.a.a.h;
import com.a.a.i;

/**
 * Turns the Facebook dialog callbacks and the Renren results into one success or error report.
 */
public abstract class ShareCallback implements h {

    public abstract void onUploadSuccess(Bundle values);

    public abstract void onUploadError(d error);

    public final void onComplete(Bundle values) {
        onUploadSuccess(values);
    }

    public final void onError(d error) {
        onUploadError(error);
    }

    @Override
    public final void a(Bundle values) {
        onComplete(values);
    }

    @Override
    public final void a(d error) {
        onError(error);
    }

    @Override
    public final void a(i error) {
        onError((d) null);
    }

    @Override
    public final void a() {
        onError((d) null);
    }
}
