/*
 * On a check callback, shows the activity's ad view when three conditions hold: the ad manager is
 * ready, the engine is not busy and the network state check passes.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.check.CheckListener;

final class AdCheckListener implements CheckListener {
    final Main activity;

    AdCheckListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheck() {
        if (activity.getAdManager().getStatus().isReady()
            && !Engine.getInstance().isBusy()
            && activity.networkState.check(true)) {
            if (activity.networkState.isConnected()) {
                activity.getAdManager().getView().show();
            }
            // Cleared whenever those three checks pass, even when the view was not shown because
            // there was no connection.
            activity.showAdOnResume = false;
        }
    }
}
