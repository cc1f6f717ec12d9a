/*
 * A single static lookup built on android.net.Uri.
 */
package com.ixtenix.funnetworks.url;

import android.net.Uri;

/**
 * Reads parts of ad action URLs.
 */
public final class UrlHelper {

    /**
     * The wardrobe item an action URL points at: its "addon" query parameter, as the wardrobe
     * reads it, or null when it names none.
     */
    public static String getItemId(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto:x cannot answer getQueryParameter, so they give null here.
        if (!uri.isHierarchical()) {
            return null;
        }
        String id = uri.getQueryParameter("addon");
        // An empty addon= is treated like a missing one and gives null.
        return id == null || id.length() == 0 ? null : id;
    }
}
