/*
 * Switches the wardrobe's offers view to its loading state on the UI thread, unless the screen is
 * already closed.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

final class OffersRefreshRunnable implements Runnable {
    final WardrobeScreen screen;

    OffersRefreshRunnable(WardrobeScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (screen.offersView != null) {
            screen.offersView.showLoading();
        }
    }
}
