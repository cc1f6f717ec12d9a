/*
 * Base of the ad-server ads. Equality and hash rest on the action URL and the exact runtime class.
 */
package com.ixtenix.talkingfriends.ad.custom;

/**
 * An ad from the ad server; a tap opens its action URL.
 */
public abstract class Ad {

    private final String actionUrl;

    protected Ad(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public final String getActionUrl() {
        return actionUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Requiring the same class keeps subclass equality symmetric. String.valueOf lets a null
        // actionUrl compare without a null check.
        return o != null && o.getClass() == getClass()
                && String.valueOf(actionUrl).equals(String.valueOf(((Ad) o).actionUrl));
    }

    @Override
    public int hashCode() {
        return String.valueOf(actionUrl).hashCode();
    }
}
