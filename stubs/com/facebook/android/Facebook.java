// Stand-in for the Facebook Android SDK: no Facebook service; sign-in makes a local session, uploads and dialogs are answered on this device.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    /**
     * Dialog callbacks under their readable names; the obfuscated twin {@link com.a.a.h} is the
     * same listener, so either kind can be handed to the SDK.
     */
    public interface DialogListener extends com.a.a.h {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();

        @Override
        default void a(Bundle values) {
            onComplete(values);
        }

        @Override
        default void a(com.a.a.d e) {
            onFacebookError(e);
        }

        @Override
        default void a(com.a.a.i e) {
            onError(e);
        }

        @Override
        default void a() {
            onCancel();
        }
    }

    private final String appId;
    private String accessToken;
    private com.a.a.j openDialog;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public final boolean isSessionValid() {
        return accessToken != null;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * Signs in locally: the first call makes a session token for this app id, every call reports
     * it to the listener.
     */
    public final void authorize(Activity activity, com.a.a.h listener) {
        if (accessToken == null) {
            accessToken = appId + "|" + UUID.randomUUID();
        }
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.a(values);
    }

    public final void logout() {
        accessToken = null;
    }

    /** The graph node the session stands for. */
    public final String getGraphNode() {
        return "me";
    }

    /**
     * Opens a dialog for the action (the app asks only for "apprequests"); it stays open until its
     * user answers it through the returned object.
     */
    public final com.a.a.j dialog(Activity activity, String action, Bundle parameters, com.a.a.h listener) {
        openDialog = new com.a.a.j(parameters, listener);
        return openDialog;
    }

    /** The dialog opened last, null if none. */
    public final com.a.a.j getOpenDialog() {
        return openDialog;
    }
}
