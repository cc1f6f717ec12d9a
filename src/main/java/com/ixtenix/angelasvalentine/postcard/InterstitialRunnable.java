/*
 * Restarts the page-visit cycle and requests an interstitial; PageChangeListener posts it to the
 * postcard view once every page has been visited.
 */
package com.ixtenix.angelasvalentine.postcard;

final class InterstitialRunnable implements Runnable {
    final PageChangeListener listener;
    final int page;

    InterstitialRunnable(PageChangeListener listener, int page) {

        this.listener = listener;
        this.page = page;
    }

    @Override
    public final void run() {
        // All flags are cleared, then only the page just selected is marked, so every other page
        // must be visited again before the next interstitial.
        for (int index = 0; index < this.listener.postcardView.pageVisited.length; ++index) {
            this.listener.postcardView.pageVisited[index] = false;
        }

        this.listener.postcardView.pageVisited[this.page] = true;
        this.listener.dispatcher.dispatch(PostcardAction.SHOW_INTERSTITIAL);
    }
}
