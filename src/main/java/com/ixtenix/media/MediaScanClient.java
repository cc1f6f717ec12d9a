/*
 * Stores the uri that the media scanner reports and, when a task was given, posts that task to the
 * activity's UI thread.
 */
package com.ixtenix.media;

import android.app.Activity;
import android.net.Uri;

/**
 * Keeps the uri of a scanned file and then runs the given task, if any, on the activity's UI
 * thread.
 */
public class MediaScanClient implements ImageSaveCallback {

    protected final Activity activity;
    private final Runnable onScanned;
    /**
     * Volatile because the scanner calls back on another thread while getUri may be read
     * elsewhere; it stays null until the scan completes.
     */
    private volatile Uri uri;

    public MediaScanClient(Activity activity, Runnable onScanned) {
        this.activity = activity;
        this.onScanned = onScanned;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.uri = uri;
        if (onScanned != null) {
            activity.runOnUiThread(onScanned);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
