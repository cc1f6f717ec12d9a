/*
 * Base class for an offer network. Subclasses fill the shared offers list in getOffers and report
 * points. checkOffers first checks rewards, then reuses the list while it is younger than
 * CACHING_TIME or reloads it, and hands the listener a copy. spendPoints turns points into gold
 * coins through the wardrobe's controller on the UI thread.
 */
package com.ixtenix.talkingfriends.offers;

import android.content.Context;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer network: loads the offers the user can complete for points, opens one, and turns the
 * points earned into gold coins.
 */
public abstract class OfferProvider {

    /**
     * Told when a load of the offer list starts and what it found.
     */
    public interface OfferListener {

        void startOffersLoading();

        void offersLoaded(List<Offer> offers);
    }

    /**
     * One offer of the list.
     */
    public static class Offer {

        public String title;
        public String link;
        public String thumb;
        public String requiredAction;
        public int points;

        public Offer setTitle(String title) {
            this.title = title;
            return this;
        }

        public Offer setLink(String link) {
            this.link = link;
            return this;
        }

        public Offer setThumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Offer setRequiredAction(String requiredAction) {
            this.requiredAction = requiredAction;
            return this;
        }

        public Offer setPoints(int points) {
            this.points = points;
            return this;
        }
    }

    protected String providerID;

    /**
     * How long a loaded list is kept, in milliseconds; 0 loads it every time.
     */
    protected long CACHING_TIME;

    protected int minPoints;

    protected Context main;

    /**
     * checkOffers locks on this list while clearing and refilling it, and gives listeners copies.
     */
    protected final List<Offer> offers = new ArrayList<Offer>();

    private long loadedAt;

    public String getProviderID() {
        return providerID;
    }

    public void setMinPoints(int points) {
        minPoints = points;
    }

    /**
     * Fills {@link #offers} from the network.
     */
    protected abstract void getOffers(String url);

    /**
     * The points the user has earned and not spent yet.
     */
    public abstract int getPoints();

    public abstract void checkRewards();

    /**
     * Credits the spent points as gold coins.
     */
    public void spendPoints(final int points) {
        final MainProxy proxy = TalkingFriendsApplication.getMainProxy();
        // With no main proxy or no wardrobe view, nothing is credited.
        if (proxy != null && proxy.getWardrobeView() != null) {
            proxy.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxy.getWardrobeView().getVcaController().rewardOffer(providerID, points);
                }
            });
        }
    }

    public void startOffer(Offer offer) {
    }

    /**
     * The offers close once one was started, so the list is loaded again when the user comes back.
     */
    public boolean shouldCloseOffers() {
        return CACHING_TIME == 0;
    }

    /**
     * Credits what was earned, then loads the offers for the placement (or keeps the cached list)
     * and hands them to the listener. Runs on the calling thread.
     */
    public void checkOffers(String placement, OfferListener listener) {
        // checkRewards runs first on every call, even when the cached list is reused.
        checkRewards();
        listener.startOffersLoading();
        List<Offer> result;
        synchronized (offers) {
            // Reloads when the list is empty or at least CACHING_TIME ms have passed since the
            // last load. With CACHING_TIME 60000 and a load at t=0, a call at t=30000 reuses the
            // list and one at t=60000 reloads; with CACHING_TIME 0 every call reloads.
            if (offers.isEmpty() || System.currentTimeMillis() - loadedAt >= CACHING_TIME) {
                offers.clear();
                getOffers(placement);
                // loadedAt is stamped after getOffers returns, so the cache age counts from the
                // end of the load.
                loadedAt = System.currentTimeMillis();
            }
            // The copy is taken inside the lock, so the listener gets a snapshot that a later
            // reload cannot change.
            result = new ArrayList<Offer>(offers);
        }
        // The listener is called outside the lock, on the calling thread.
        listener.offersLoaded(result);
    }
}
