/*
 * Caches whether the network is available, as sampled through AppUtils.isNetworkAvailable, and
 * limits how often it samples using a monotonic clock. check and refresh update the same
 * synchronized fields. check reports a change only against an earlier sample, while refresh and
 * reset clear the change flag, and refresh also posts the check listener to the main thread.
 */
package com.ixtenix.funnetworks.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixtenix.funnetworks.check.CheckListener;
import com.ixtenix.util.AppUtils;

/**
 * The network state as last sampled. A check samples it at most once per interval (or at once
 * when forced) and says whether it did; after a sample, hasChanged tells whether the state
 * differs from the one before. A refresh samples it as the new base and then runs the check
 * listener on the main thread.
 */
public final class NetworkState {

    public static final long CHECK_INTERVAL_MILLIS = 30000L;

    private final Context context;
    private boolean known;
    private boolean connected;
    private boolean changed;
    private long lastCheck;
    private CheckListener checkListener;

    public NetworkState(Context context) {
        // Keeps the application context when there is one, so this object does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void setCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    /**
     * Samples the network state if forced, if never sampled, or if the interval has passed.
     * Gives whether it sampled.
     */
    public synchronized boolean check(boolean force) {
        long now = SystemClock.elapsedRealtime();
        // Example: with the last sample at 10000 ms and now at 35000 ms, 25000 is below 30000, so
        // no sample is taken; at 40000 ms it samples again.
        if (!force && known && now - lastCheck < CHECK_INTERVAL_MILLIS) {
            return false;
        }
        boolean sample = AppUtils.isNetworkAvailable(context);
        // The first sample after construction or reset has nothing to compare against and never
        // counts as a change.
        changed = known && sample != connected;
        connected = sample;
        known = true;
        lastCheck = now;
        return true;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Whether the last sample differs from the one before it.
     */
    public synchronized boolean hasChanged() {
        return changed;
    }

    /**
     * Samples the state now, as the new base (no change is reported for it), then runs the check
     * listener on the main thread.
     */
    public void refresh() {
        final CheckListener listener;
        // The listener is read under the lock but called after it, from a fresh main-looper
        // Handler, so onCheck never runs while this lock is held.
        synchronized (this) {
            connected = AppUtils.isNetworkAvailable(context);
            known = true;
            changed = false;
            lastCheck = SystemClock.elapsedRealtime();
            listener = checkListener;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onCheck();
                }
            });
        }
    }

    /**
     * Forgets the state, so the next check samples again and reports no change.
     */
    public synchronized void reset() {
        known = false;
        changed = false;
        // With known false, the next check samples regardless of lastCheck.
        lastCheck = 0;
    }
}
