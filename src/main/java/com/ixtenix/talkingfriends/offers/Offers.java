/*
 * Static holder of the current offer provider; init replaces it with a new AarkiOffers bound to
 * the given context, with a minimum of one point.
 */
package com.ixtenix.talkingfriends.offers;

import android.content.Context;

/**
 * The offer provider in use.
 */
public final class Offers {

    public static final String[] PROVIDER_NAMES = { "aarki" };

    public static OfferProvider provider = new AarkiOffers();

    private static boolean currActionIsGC;

    public static void init(Context context) {
        OfferProvider next = new AarkiOffers();
        next.main = context;
        next.setMinPoints(1);
        provider = next;
    }

    /**
     * Marks the offer being started as one for gold coins.
     */
    public static void setCurrActionIsGC() {
        currActionIsGC = true;
    }
}
