/*
 * Keeps one manager per application context that downloads the backend's config and grid documents
 * on TaskExecutor and stores them. load fetches the config first, writing its settings into prefs
 * and its ad settings to a cache. It then fetches the grid, records the grid's enabled flag in
 * GridState and caches the document. refresh wraps load and, only on success, runs notifyLoaded on
 * the main thread, which also reports the newsletter flag when it changes. The static readers
 * parse the cached grid for the update link and the promoted video.
 */
package com.ixtenix.funnetworks.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.funnetworks.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

/**
 * The grid and configuration documents of the backend. refresh fetches both: the grid document
 * goes to the cache "gridData", the configuration's ad settings to the cache "jsonResponse" and
 * its settings into prefs "prefs", where the app reads them.
 */
public final class GridManager {

    private static GridManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GridState gridState = new GridState();
    private OnGridLoadedListener loadedListener;
    private OnGridClosedListener closedListener;
    private OnGridStateChangedListener stateListener;
    /**
     * Null until the first notifyLoaded, so the first call always reports the subscription state.
     */
    private Boolean subscribed;

    private GridManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GridManager getInstance(Context context) {
        // A call with a different application context replaces the instance, dropping its
        // listeners, its GridState and the remembered subscription flag.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GridManager(context);
        }
        return instance;
    }

    public void setListeners(OnGridLoadedListener loaded, OnGridClosedListener closed,
            OnGridStateChangedListener stateChanged) {
        this.loadedListener = loaded;
        this.closedListener = closed;
        this.stateListener = stateChanged;
    }

    /**
     * Fetches the documents in the background; the listeners hear of it on the UI thread. A
     * failed fetch keeps what was cached.
     */
    public void refresh() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any failure drops the result silently, and no listener is called.
                try {
                    load();
                } catch (IOException e) {
                    return;
                } catch (JSONException e) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoaded();
                    }
                });
            }
        });
    }

    /**
     * Fetches and stores both documents; blocks. Returns the grid document.
     */
    public String load() throws IOException, JSONException {
        // The config comes first, so if the grid fetch fails afterwards, the settings and ad
        // settings are already stored while the grid cache keeps its old copy.
        JSONObject config = new JSONObject(HttpUtil.get(AdUrls.buildUrl("/config.json")));
        JSONObject settings = config.optJSONObject("prefs");
        if (settings != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = settings.keys(); keys.hasNext();) {
                String key = keys.next();
                // Every value is stored in its string form: true becomes "true", and a nested
                // object becomes its JSON text.
                editor.putString(key, settings.get(key).toString());
            }
            // commit blocks until the values are written; load blocks on the network anyway and
            // belongs off the UI thread.
            editor.commit();
        }
        JSONObject adSettings = config.optJSONObject("jsonResponse");
        if (adSettings != null) {
            DensityUtil.writeString(context, "jsonResponse", adSettings.toString());
        }
        String grid = HttpUtil.get(AdUrls.buildUrl("/grid.json"));
        // A grid without an enabled key counts as enabled; before any load, GridState reads false.
        gridState.enabled = new JSONObject(grid).optBoolean("enabled", true);
        DensityUtil.writeString(context, "gridData", grid);
        return grid;
    }

    void notifyLoaded() {
        if (loadedListener != null) {
            loadedListener.onGridLoaded();
        }
        // The newsletter state ("subscribed", kept by the newsletter poll) goes to the app when
        // it changes.
        boolean now = "true".equals(context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("subscribed", "false"));
        // Comparing against the last reported value keeps repeated loads with the same flag
        // silent; e.g. the sequence false, false, true reports false, then true.
        if (stateListener != null && (subscribed == null || subscribed != now)) {
            subscribed = now;
            stateListener.onStateChanged("subscribed", now);
        }
    }

    /**
     * Called when the grid screen closes.
     */
    public void notifyGridClosed() {
        if (closedListener != null) {
            closedListener.onGridClosed();
        }
    }

    public GridState getGridState() {
        return gridState;
    }

    /**
     * The address of a newer version of the app named by the grid document, or null. With force
     * the address is given whenever the document names one.
     */
    public String getUpdateUrl(boolean force) {
        JSONObject grid = readGrid(context);
        if (grid == null || !grid.has("updateUrl")) {
            return null;
        }
        // Without force, the link is withheld when latestVersion equals the installed version name
        // or the package info cannot be read. A missing latestVersion compares as an empty string.
        if (!force) {
            try {
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (grid.optString("latestVersion", "").equals(installed)) {
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return grid.optString("updateUrl");
    }

    /**
     * The cached grid document, or null when none was fetched since start.
     */
    public static String getGridData(Context context) {
        try {
            return DensityUtil.readString(context, "gridData");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The address of the video the grid document promotes, or null.
     */
    public static String getGridVideo(Context context) {
        JSONObject grid = readGrid(context);
        JSONObject video = grid == null ? null : grid.optJSONObject("video");
        // A video without a url gives null, as does a missing or unparsable grid.
        return video == null ? null : video.optString("url", null);
    }

    /**
     * Returns null both for a missing cache and for text that does not parse as JSON.
     */
    static JSONObject readGrid(Context context) {
        String data = getGridData(context);
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Whether the grid button is offered.
     */
    public static final class GridState {

        /**
         * Written by load on a worker thread and read on the UI thread, hence volatile.
         */
        volatile boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
