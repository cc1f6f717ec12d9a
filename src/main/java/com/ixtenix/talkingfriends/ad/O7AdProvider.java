/*
 * Wraps an O7AdView that loads one campaign's ads from the server URL built in the constructor. It
 * turns the view's asynchronous success and failure callbacks into the blocking answer that
 * requestFreshAd returns. A lock and condition shared by requestFreshAd and answer carry the
 * result between the download thread and the waiting caller.
 */
package com.ixtenix.talkingfriends.ad;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ad.custom.O7AdListener;
import com.ixtenix.talkingfriends.ad.custom.O7AdView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * House ads of one campaign from the maker's ad server, shown in an O7AdView. A campaign marked
 * as a demo ("outfit7p:<campaignId>") asks the server for its demo ad.
 */
public class O7AdProvider extends AdProviderBase implements O7AdListener {

    O7AdView adView;
    private final ReentrantLock adLock = new ReentrantLock();
    private final Condition adCond = adLock.newCondition();
    /**
     * null means no answer has arrived for the current request yet.
     */
    private Boolean adResult;

    public O7AdProvider(final MainProxy activity, String campaignId, boolean isDemoAd,
            final AdManager adManager) {
        final String adServerUrl = AdUrls.getServerUrl() + "/ads/" + campaignId
                + (isDemoAd ? "?demo=1" : "");
        final CountDownLatch created = new CountDownLatch(1);
        // WebViews are made on the UI thread; on it the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                adView = new O7AdView(activity, adServerUrl, true, O7AdProvider.this,
                        adManager.getAdWidthLP());
                adView.setLayoutParams(new RelativeLayout.LayoutParams(adManager.getAdWidthPX(),
                        adManager.getAdHeightPX()));
                created.countDown();
            }
        });
        // On the UI thread the runnable has already run, so adView is set. On any other thread the
        // latch holds the constructor until the view exists, so getAdView never sees null
        // afterwards.
        if (!DensityUtil.isMainThread()) {
            try {
                created.await();
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * Asks the view for the next ad and waits for its answer, at most AD_REFRESH_TIMEOUT.
     */
    @Override
    public boolean requestFreshAd() {
        adLock.lock();
        try {
            // Clears the last answer so that a late callback from an earlier request cannot be
            // taken for this one.
            adResult = null;
            adView.nextAd();
            // nextAd may answer on this same thread. The lock is reentrant, so answer() runs at
            // once and sets adResult. The check then skips a wait that no signal would end.
            if (adResult == null) {
                adCond.await(AdManager.AD_REFRESH_TIMEOUT, TimeUnit.MILLISECONDS);
            }
            // After a timeout adResult is still null, and Boolean.TRUE.equals(null) gives false.
            return Boolean.TRUE.equals(adResult);
        } catch (InterruptedException e) {
            return false;
        } finally {
            adLock.unlock();
        }
    }

    public void onSuccess(O7AdView view) {
        answer(true);
    }

    public void onFailed(O7AdView view, String reason, Throwable cause) {
        answer(false);
    }

    /**
     * Takes the same lock as requestFreshAd. A callback from the download thread therefore waits
     * until the requester is inside await before it stores the result and signals.
     */
    private void answer(boolean result) {
        adLock.lock();
        try {
            adResult = result;
            adCond.signal();
        } finally {
            adLock.unlock();
        }
    }
}
