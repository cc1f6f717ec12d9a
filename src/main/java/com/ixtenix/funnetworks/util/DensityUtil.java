/*
 * Static helpers used across the app: main-thread checks, display and keyboard helpers, a device
 * id, file-backed string and JSON storage, and a scan of grid data for installed packages that
 * feeds an encoded request body. Their state lives in the device settings, the private "prefs"
 * preferences and files under getFilesDir. writeString replaces a file through a temporary file
 * and a rename, and loadObject reads back JSON text kept under the same key.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the app: thread checks, dp conversion, keyboard, device id, and strings and
 * objects kept as files in the app's files directory.
 */
public final class DensityUtil {

    /**
     * Matches dotted names of two or more parts, each part starting with a letter and going on
     * with letters, digits or underscores. For example a.b1.c matches but a lone word does not.
     * Any such run inside longer text, such as a host name, matches too.
     */
    private static final Pattern PACKAGE_NAME = Pattern.compile("[a-zA-Z]\\w*(?:\\.[a-zA-Z]\\w*)+");

    private static boolean active = true;

    public static boolean isMainThread() {
        // myLooper is null on a thread with no looper, which compares unequal, so such threads
        // count as background threads.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalStateException when not called on the main thread.
     */
    public static void checkMainThread() {
        if (!isMainThread()) {
            // The thread's name goes into the message so the caller can be traced from the stack
            // trace.
            throw new IllegalStateException("Not on the main thread: " + Thread.currentThread().getName());
        }
    }

    /**
     * Whether the CPU has a hardware floating point unit (every ABI but plain armeabi).
     */
    public static boolean hasHardwareFloat() {
        // Returns true as soon as any listed ABI is not armeabi. A device that lists only armeabi
        // gives false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (!"armeabi".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    public static int dipToPixels(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 10 dp gives 15.0
        // + 0.5, which is 15. At the same density, 3 dp gives 4.5 + 0.5, which is 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view makes this a no-op. The window token tells the service
        // which window's keyboard to hide.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput acts on the focused view. Unlike
            // hideSoftKeyboard, the view must not be null. SHOW_IMPLICIT lets the system decline
            // to show the keyboard.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Marks the main screen active or inactive (inactive while an overlay covers it).
     */
    public static void setActive(Activity activity, boolean isActive) {
        active = isActive;
    }

    /**
     * The Android id, or, where the device gives none, an id made once and kept in the app's
     * preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty Android id is treated like a missing one.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        id = prefs.getString("deviceId", null);
        if (id == null) {
            // A random UUID with its four dashes removed gives 32 hex characters. It is made only
            // when prefs holds none, so later calls read back the same value until the app data is
            // cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so a second call right after this sees the stored id.
            prefs.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    public static String getDeviceInfo(Context context) {
        // Joins manufacturer, model, release and API level into one line of the form M X (Android
        // R, API N).
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ", API "
                + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Reads the string kept under the key in the app's files, or null when there is none.
     */
    public static String readString(Context context, String key) throws IOException {
        // The key is used directly as a file name in the app's files directory, so it must be a
        // valid file name there.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read signals the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8, the same charset writeString encodes with.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed in finally, so an IOException in the middle of the read still
            // releases the file.
            in.close();
        }
    }

    /**
     * Keeps the string under the key in the app's files; a null value removes it.
     */
    public static void writeString(Context context, String key, String value) throws IOException {
        File file = new File(context.getFilesDir(), key);
        if (value == null) {
            // The result of delete is ignored, so removing a key that has no file is a no-op.
            file.delete();
            return;
        }
        // The value is written to key.tmp first and then renamed over the real file, so a crash
        // mid-write leaves the previous file whole instead of a partial one.
        File tmp = new File(context.getFilesDir(), key + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            // The stream is closed in finally even when the write throws.
            out.close();
        }
        // When the rename fails, key.tmp stays on disk and the old file is unchanged.
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }

    /**
     * Reads the JSON kept under the key as an object of the class, or null when there is none.
     */
    public static <T> T loadObject(Context context, String key, Class<T> type) throws IOException {
        String json = readString(context, key);
        if (json == null) {
            return null;
        }
        try {
            // Gson gives null for empty text, so an empty file also loads as null.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is rethrown as IOException, so callers handle a single exception type
            // for both read and parse failures.
            throw new IOException(e);
        }
    }

    /**
     * The comma list of the packages named in the grid data that are installed on the device.
     */
    public static String filterInstalledApps(Context context, String gridData) {
        if (gridData == null) {
            // getEncodedData turns this null into an empty list.
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // A LinkedHashSet drops repeated names while keeping the order in which they were first
        // seen.
        Set<String> installed = new LinkedHashSet<String>();
        Matcher matcher = PACKAGE_NAME.matcher(gridData);
        // Given grid text naming a.b twice and c.d once, with only a.b installed, the loop checks
        // all three matches and keeps a.b once.
        while (matcher.find()) {
            String name = matcher.group();
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which is the test here. Flags 0 ask for no extra data.
                pm.getPackageInfo(name, 0);
                installed.add(name);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        // Names are joined with commas and no spaces. When nothing installed is found the result
        // is the empty string.
        StringBuilder sb = new StringBuilder();
        for (String name : installed) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * The installed apps of the grid data, Base64 and URL encoded for a form body.
     */
    public static String getEncodedData(Context context, String gridData) {
        String apps = filterInstalledApps(context, gridData);
        if (apps == null) {
            apps = "";
        }
        try {
            // NO_WRAP keeps the Base64 on one line, and URL encoding then escapes any +, / or = it
            // contains, so = becomes %3D. For example a.b encodes to YS5i, which passes through
            // unchanged.
            return URLEncoder.encode(Base64.encodeToString(apps.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (IOException e) {
            // Both calls can throw UnsupportedEncodingException, an IOException, but UTF-8 is
            // always present on Java, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the device can send text messages, which the O7MSG ad action opens.
     */
    public static boolean isO7MsgEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // A null result means no app takes an smsto: SENDTO intent, so an O7MSG action could not
        // open.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean isMmsCapable(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mmsto:"));
        // Both the telephony feature and an app for mmsto: SENDTO are required, and the feature
        // check runs first.
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && pm.resolveActivity(intent, 0) != null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service or no active network gives false. Only a connected network of
        // TYPE_WIFI counts, so mobile data also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
