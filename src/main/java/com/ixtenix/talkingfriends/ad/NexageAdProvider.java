/*
 * Wraps a NexageAdView as an ad provider whose callers block until the UI thread has finished the
 * work. The constructor builds the view on the UI thread and waits for it, then installs a
 * listener. onReceiveAd stamps lastAdReceived and signals adReceivedCond; onFailedToReceiveAd only
 * signals. requestFreshAd compares that stamp with the last one it handed out to decide whether a
 * new ad arrived. Expand and close callbacks toggle isExpanded and pause or resume the app, and
 * onBackPressed consumes Back only while an ad is expanded.
 */
package com.ixtenix.talkingfriends.ad;

import android.view.View;

import com.nexage.android.NexageAdView;
import com.nexage.android.NexageBaseAdView;
import com.nexage.android.NexageExpandableListener;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.NexageConfig;
import com.ixtenix.talkingfriends.BackKeyHandler;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Ad provider around a NexageAdView. The constructor and requestFreshAd wait on adReceivedCond
 * while the UI thread does the work, so both are meant to be called off the UI thread. Called on
 * it, runOnUiThread runs the job inline, so the constructor does not wait.
 */
public class NexageAdProvider extends AdProviderBase implements BackKeyHandler {

    private static final String TAG = NexageAdProvider.class.getName();

    /**
     * One lock serves both the constructor handshake and the request/receive handshake;
     * adReceivedCond is signalled by both.
     */
    ReentrantLock adReceivedLock;
    Condition adReceivedCond;
    NexageAdView adView;
    /**
     * Written by the listener on the UI thread and read unlocked in the first check of
     * requestFreshAd, hence volatile.
     */
    volatile long lastAdReceived;
    /**
     * Stamp of the last ad reported as fresh; touched only by the requestFreshAd caller.
     */
    private long lastAdDelivered;
    MainProxy activity;
    boolean isExpanded;
    private Condition adShownCond;

    public NexageAdProvider(final MainProxy activity, final AdManager adManager) {
        this.activity = activity;
        adReceivedLock = new ReentrantLock();
        adReceivedCond = adReceivedLock.newCondition();
        adShownCond = adReceivedLock.newCondition();

        // The lock is held before the job is posted, so the UI thread's signal cannot run until
        // await has released it, and the wakeup is never lost.
        adReceivedLock.lock();
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    NexageSetup.setup();
                    adView = new NexageAdView(
                            (TalkingFriendsApplication.isTestMode() ? "test_" : "") +
                                NexageConfig.nexagePosition, activity) {

                        @Override
                        public int getVisibility() {
                            // Always report the view as visible
                            return VISIBLE;
                        }
                    };
                    // When runOnUiThread ran the job inline on the caller's thread, this reentrant
                    // lock is already held and the signal finds no waiter, which is harmless.
                    adReceivedLock.lock();
                    try {
                        adReceivedCond.signal();
                    } finally {
                        adReceivedLock.unlock();
                    }
                }
            });
            // On the main thread the job has already run inline, and waiting would block the very
            // thread that must signal.
            if (!DensityUtil.isMainThread()) {
                adReceivedCond.await();
            }
        } catch (InterruptedException e) {
            // ignore
        } finally {
            adReceivedLock.unlock();
        }

        adView.setRefreshInterval(0);

        // Disable all animations
        adView.setAnimationType(null);

        adView.setListener(new NexageExpandableListener() {
            @Override
            public void onReceiveAd(NexageBaseAdView view) {
                adReceivedLock.lock();
                try {
                    lastAdReceived = System.currentTimeMillis();
                    adReceivedCond.signal();
                } finally {
                    adReceivedLock.unlock();
                }
            }

            @Override
            public void onFailedToReceiveAd(NexageBaseAdView view) {
                adReceivedLock.lock();
                try {
                    adReceivedCond.signal();
                } finally {
                    adReceivedLock.unlock();
                }
            }

            @Override
            public void onAdExpand(NexageBaseAdView container) {
                // When the app is soft-paused or unfocused, the expansion is not tracked: the top
                // level is shown and isExpanded stays false.
                if (activity.isSoftPaused()) {
                    activity.showTopLevel();
                    return;
                }
                if (!activity.hasWindowFocus()) {
                    activity.showTopLevel();
                    return;
                }
                isExpanded = true;
                activity.softPauseApp();
            }

            @Override
            public void onAdClose(NexageBaseAdView container) {
                isExpanded = false;
                activity.onAppResume();
            }

            @Override
            public void onAdHide(NexageBaseAdView container) {
                isExpanded = false;
                activity.onAppResume();
            }
        });

        activity.setBackKeyHandler(this);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public boolean requestFreshAd() {
        // An ad that arrived after an earlier request timed out is reported here without a new
        // request. Example: lastAdDelivered 0 and lastAdReceived 1000 gives true and sets both to
        // 1000.
        if (lastAdDelivered != lastAdReceived) {
            lastAdDelivered = lastAdReceived;
            return true;
        }
        adReceivedLock.lock();
        try {

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    adView.request();
                }
            });

            // Woken by either listener callback. A failure signals without changing
            // lastAdReceived, so ret is true but the stamps still match and false is returned.
            boolean ret = adReceivedCond.await(AdManager.AD_REFRESH_TIMEOUT,
                    TimeUnit.MILLISECONDS);

            if (ret && lastAdDelivered != lastAdReceived) {
                lastAdDelivered = lastAdReceived;
                return true;
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        } finally {
            adReceivedLock.unlock();
        }
    }

    @Override
    public boolean mustRunInForeground() {
        return true;
    }

    @Override
    public void onAddView(AdManager adManager) {
        adView.setVisibility(View.VISIBLE);
    }

    public void hideRichMediaView(MainProxy proxy) {
        isExpanded = false;
        activity.onAppResume();
    }

    @Override
    public boolean onBackPressed(MainProxy proxy) {
        // Back is left to other handlers unless an ad is expanded.
        if (!isExpanded) {
            return false;
        }
        activity.showTopLevel();
        hideRichMediaView(proxy);
        return true;
    }

}
