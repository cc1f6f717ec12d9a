/*
 * Thin wrappers over AdUrls. The prefix is the current backend base, and buildUrl maps with any
 * given prefix, leaving null, non-http strings and URLs already under that prefix as they are.
 */
package com.ixtenix.funnetworks;

import android.content.Context;

/**
 * Addresses of the maker's REST backend (see {@link AdUrls}).
 */
public final class RestUtils {

    /**
     * The base URL that backend addresses are mapped onto.
     */
    public static String getServerPrefix(Context context) {
        return AdUrls.getServerUrl();
    }

    /**
     * Maps the absolute backend URL http(s)://HOST/PATH onto the prefix: PREFIX/HOST/PATH.
     */
    public static String buildUrl(String url, String prefix) {
        return AdUrls.map(url, prefix);
    }

    public static String getUserAgent() {
        return AdUrls.getUserAgent();
    }
}
