/*
 * Defines what the banner rotation needs from each ad source: its view, a blocking fetch of a
 * fresh ad, and per-round show quota bookkeeping driven by weights. Implementations take part in
 * sorting, so the quota calls change where a provider falls in the rotation order.
 */
package com.ixtenix.talkingfriends.ad;

import android.view.View;

/**
 * One source of banner Ads in AdManager's rotation. The natural order is the order in which the
 * rotation tries the providers.
 */
public interface AdProvider extends Comparable<AdProvider> {

    View getAdView();

    /**
     * Blocks until an Ad has been received or not; call it off the UI thread.
     */
    boolean requestFreshAd();

    /**
     * Whether the view must load in the visible container instead of the inactive one.
     */
    boolean mustRunInForeground();

    /**
     * Called when the provider's view is added, with the manager that added it.
     */
    void onAddView(AdManager adManager);

    void removeAdView();

    void setWeight(float weight);

    void setWeightDelta(float weightDelta);

    boolean isShowQuotaSpent();

    void resetShowQuota();

    void spendShowQuota();

    void setNInvocations(int nInvocations);
}
