/*
 * Hands a loaded offer list to the wardrobe's offers view on the UI thread, skipped once the
 * screen is closed.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import java.util.List;

final class OffersLoadedRunnable implements Runnable {
    final WardrobeScreen screen;
    final List offers;

    OffersLoadedRunnable(WardrobeScreen screen, List offers)
    {
        this.screen = screen;
        this.offers = offers;
    }

    @Override
    public final void run() {
        // onClose sets offersView to null, so results that arrive after closing are dropped.
        if (screen.offersView != null) {
            screen.offersView.setOffers(offers);
        }
    }
}
