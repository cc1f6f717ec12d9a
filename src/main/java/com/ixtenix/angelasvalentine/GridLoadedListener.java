package com.ixtenix.angelasvalentine;

import com.ixtenix.funnetworks.grid.OnGridLoadedListener;

final class GridLoadedListener implements OnGridLoadedListener {
    final Main activity;

    GridLoadedListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onGridLoaded() {
        // The ad status is cleared before the view refresh, so the refresh starts from an empty
        // status.
        activity.adManager.getStatus().clear();
        activity.adManager.getView().refresh();
        // The scene's grid button and update banner follow the grid that has just loaded.
        activity.adManager.getPromoScene().updateGridLayout();
        activity.adManager.getPromoScene().showUpdateAppView();
    }
}
