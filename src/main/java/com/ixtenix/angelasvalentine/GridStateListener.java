/*
 * Forwards each grid state change to the activity. Only the subscribed flag is passed on, and the
 * name is not used.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.funnetworks.grid.OnGridStateChangedListener;

final class GridStateListener implements OnGridStateChangedListener {
    final Main activity;

    GridStateListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(String name, boolean subscribed) {
        activity.setSubscribed(subscribed);
    }
}
