/*
 * Checks the "feature_unlock" offers off the UI thread, with the wardrobe screen as listener for
 * the results.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import com.ixtenix.talkingfriends.offers.Offers;

final class OfferCheckThread extends Thread {
    final WardrobeScreen screen;

    OfferCheckThread(WardrobeScreen screen, String name) {
        super(name);
        this.screen = screen;
    }

    @Override
    public final void run() {
        Offers.provider.checkOffers("feature_unlock", screen);
    }
}
