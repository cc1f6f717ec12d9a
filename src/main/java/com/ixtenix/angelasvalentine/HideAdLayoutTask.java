package com.ixtenix.angelasvalentine;

import android.view.View;

import com.ixtenix.angelasvalentinefree.R;

final class HideAdLayoutTask implements Runnable {
    final Main activity;
    final int visibility;

    HideAdLayoutTask(Main main, int visibility) {
        activity = main;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        // Each run decrements pendingFlagB. The ad layout changes only when pendingFlagB reaches
        // zero while pendingFlagA is nonzero. A missing view is ignored.
        --activity.pendingFlagB;
        if ((activity.pendingFlagA != 0)
            && (activity.pendingFlagB == 0)) {
            View view = activity.findViewById(R.id.adLayout);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
