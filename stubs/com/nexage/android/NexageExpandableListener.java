// Stand-in for the Nexage ad SDK (not available): callbacks of a NexageAdView.
package com.nexage.android;

public interface NexageExpandableListener {

    void onReceiveAd(NexageBaseAdView view);

    void onFailedToReceiveAd(NexageBaseAdView view);

    void onAdExpand(NexageBaseAdView container);

    void onAdClose(NexageBaseAdView container);

    void onAdHide(NexageBaseAdView container);
}
