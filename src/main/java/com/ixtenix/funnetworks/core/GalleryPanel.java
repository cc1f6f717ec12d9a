/*
 * Base for a main-screen gallery panel that keeps its activity and the id of the view it lives in.
 */
package com.ixtenix.funnetworks.core;

import android.app.Activity;

/**
 * A gallery panel of the main screen, in the view with the given id.
 */
public class GalleryPanel {

    protected final Activity activity;
    protected final int viewId;

    public GalleryPanel(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }
}
