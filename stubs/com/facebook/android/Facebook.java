// Stand-in for the Facebook Android SDK: no Facebook service; sign-in makes a local session, uploads and dialogs are answered on this device.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private FbDialog openDialog;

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
    public final void authorize(Activity activity, DialogListener listener) {
        if (accessToken == null) {
            accessToken = appId + "|" + UUID.randomUUID();
        }
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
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
    public final FbDialog dialog(Activity activity, String action, Bundle parameters, DialogListener listener) {
        openDialog = new FbDialog(parameters, listener);
        return openDialog;
    }

    /** The dialog opened last, null if none. */
    public final FbDialog getOpenDialog() {
        return openDialog;
    }
}
