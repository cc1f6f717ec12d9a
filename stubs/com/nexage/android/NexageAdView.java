// Stand-in for the Nexage ad SDK (not available): a banner view whose every request fails at once.
package com.nexage.android;

import android.app.Activity;

public class NexageAdView extends NexageBaseAdView {

    public enum AnimationType { }

    private NexageExpandableListener listener;

    public NexageAdView(String position, Activity activity) {
        super(activity);
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(NexageExpandableListener listener) {
        this.listener = listener;
    }

    /**
     * There is no ad network here: the request fails at once.
     */
    public void request() {
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
    }
}
