/*
 * Turns a provider's weight into a per-round show count and keeps count of shows spent. It orders
 * providers by the quota they have left. spendShowQuota raises the count, resetShowQuota starts a
 * new round, and compareTo reads both through isShowQuotaSpent and getShowQuota.
 */
package com.ixtenix.talkingfriends.ad;

/**
 * Weighted show quota. A provider's weight is its share of the shows, weightDelta the share of one
 * show, so a round gives it weight / weightDelta shows. Example: shares 0.75 and 0.25 with delta
 * 0.25 give 3 and 1 shows. Providers with quota left sort first, the one with the most left first;
 * spent ones keep their order (AdManager.adProviderCycle).
 */
public abstract class AdProviderBase implements AdProvider {

    float weight;
    float weightDelta;
    int nShown;
    int nInvocations;

    public boolean mustRunInForeground() {
        return false;
    }

    public void onAddView(AdManager adManager) {
    }

    public void removeAdView() {
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightDelta(float weightDelta) {
        this.weightDelta = weightDelta;
    }

    /**
     * Shows per round; a weight of 0 (or NaN) gives none.
     */
    final int getShowQuota() {
        // Math.round picks the nearest whole count: weight 0.3 with delta 0.25 gives 1.2, so 1
        // show. weightDelta of 0, or NaN, fails the test and gives no shows.
        return weightDelta > 0 ? Math.round(weight / weightDelta) : 0;
    }

    public boolean isShowQuotaSpent() {
        // A quota of 0 counts as spent from the start of a round.
        return nShown >= getShowQuota();
    }

    public void resetShowQuota() {
        nShown = 0;
    }

    public void spendShowQuota() {
        nShown++;
    }

    public void setNInvocations(int nInvocations) {
        this.nInvocations = nInvocations;
    }

    public int compareTo(AdProvider other) {
        if (isShowQuotaSpent() != other.isShowQuotaSpent()) {
            return isShowQuotaSpent() ? 1 : -1;
        }
        if (isShowQuotaSpent() || !(other instanceof AdProviderBase)) {
            return 0;
        }
        AdProviderBase o = (AdProviderBase) other;
        // Sorts by shows left, the most first. If this one has quota 3 with 1 shown and the other
        // quota 1 with 0 shown, the result is (1 - 0) - (3 - 1) = -1, so this provider sorts
        // first.
        return (o.getShowQuota() - o.nShown) - (getShowQuota() - nShown);
    }
}
