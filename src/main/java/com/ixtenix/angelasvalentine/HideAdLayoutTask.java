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
        // Each run decrements adLayoutCounter. The ad layout changes only when adLayoutCounter
        // reaches zero while loadCounter is nonzero. A missing view is ignored.
        --activity.adLayoutCounter;
        if ((activity.loadCounter != 0)
            && (activity.adLayoutCounter == 0)) {
            View view = activity.findViewById(R.id.adLayout);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
