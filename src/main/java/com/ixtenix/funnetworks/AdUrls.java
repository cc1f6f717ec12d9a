/*
 * Builds every backend address from one base URL. getServerUrl picks the base from system
 * properties, map and local rewrite absolute URLs to sit under it, and buildUrl joins relative
 * paths to it. The remaining methods assemble the query parameters, headers and user agent sent
 * with those requests, and each reads the app's version through getVersion.
 */
package com.ixtenix.funnetworks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Addresses of the maker's backend and the parameters and headers sent to it. The backend is
 * the one setting, system property {@code ixtenix.backend} (default: the local replacement on
 * loopback); with the dev backend marker file present, {@code ixtenix.devBackend} is used
 * instead, if set.
 */
public final class AdUrls {

    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8787";

    /**
     * The file is resolved once at class load, but exists() is checked on every getServerUrl call,
     * so creating or deleting it switches the backend without a restart.
     */
    public static final File DEV_BACKEND_FILE = new File(Environment.getExternalStorageDirectory(),
            ".ixtenix_dev_backend");

    /**
     * Names of the toys, by the sing-through slot (0 to 2) PitchDetector reports them with.
     */
    public static final String[] toyNames = {"1", "2", "3"};

    /**
     * The base URL of the backend, without a trailing slash.
     */
    public static String getServerUrl() {
        // A dev property that is not set falls back to the normal choice, and one trailing slash
        // is cut so callers can add their own.
        String url = System.getProperty("ixtenix.backend", DEFAULT_SERVER_URL);
        if (DEV_BACKEND_FILE.exists()) {
            url = System.getProperty("ixtenix.devBackend", url);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Maps an absolute URL http(s)://HOST/PATH?Q onto the backend: BASE/HOST/PATH?Q. Other
     * strings are returned as they are.
     */
    public static String local(String url) {
        return map(url, getServerUrl());
    }

    static String map(String url, String base) {
        if (url == null) {
            return null;
        }
        int start;
        // The scheme is matched ignoring case, and start marks where the host begins: 7 characters
        // after http, 8 after https.
        if (url.regionMatches(true, 0, "http://", 0, 7)) {
            start = 7;
        } else if (url.regionMatches(true, 0, "https://", 0, 8)) {
            start = 8;
        } else {
            return url;
        }
        // A URL already under the base is kept, so mapping twice gives the same result.
        if (url.startsWith(base + "/") || url.equals(base)) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + url.substring(start);
    }

    /**
     * The host (and port) of the backend, for callers that build the URL themselves.
     */
    public static String getHost(Context context) {
        // The authority keeps the port, so the default base gives the loopback host with port
        // 8787.
        return Uri.parse(getServerUrl()).getEncodedAuthority();
    }

    /**
     * A backend path ("/rest/...") as a full URL; an absolute URL is mapped with {@link #local}.
     */
    public static String buildUrl(String path) {
        // Any string containing a scheme separator is treated as absolute; a relative path gets
        // exactly one slash between base and path.
        if (path.contains("://")) {
            return local(path);
        }
        return getServerUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * The path that tells whether this device's newsletter subscription is confirmed.
     */
    public static String getSubscriptionUrl(Context main) {
        // Returns only the path and query; pass it to buildUrl for a full address.
        return "/rest/talkingFriends/v1/newsletter/subscribed?app=" + Uri.encode(main.getPackageName())
                + "&udid=" + Uri.encode(DensityUtil.getDeviceId(main));
    }

    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("User-Agent", getUserAgent());
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }

    /**
     * The query parameters that name the app, its version, the device and its language.
     */
    public static String getParameters(Activity activity) {
        return "app=" + Uri.encode(activity.getPackageName()) + "&v=" + Uri.encode(getVersion())
                + "&udid=" + Uri.encode(DensityUtil.getDeviceId(activity))
                + "&lc=" + Uri.encode(Locale.getDefault().getLanguage());
    }

    public static String appendParameters(String url, String parameters) {
        if (parameters == null || parameters.length() == 0) {
            return url;
        }
        // A URL that already has a query gets the parameters after &, otherwise after ?.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + parameters;
    }

    /**
     * The app's version name, or "0" when it cannot be read.
     */
    public static String getVersion() {
        Context context = TalkingFriendsApplication.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "0";
        }
    }

    public static String getUserAgent() {
        Context context = TalkingFriendsApplication.getInstance();
        // With no application the agent starts with "app", and getVersion then yields 0, giving
        // app/0 followed by the Android release and model.
        String app = context == null ? "app" : context.getPackageName();
        return app + "/" + getVersion() + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
