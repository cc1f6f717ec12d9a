// Stand-in for the outside ad SDK adapters (their SDKs are not available): an empty view, never an ad.
package com.ixtenix.talkingfriends.ad;

import android.view.View;

import com.ixtenix.talkingfriends.MainProxy;

abstract class StandInAdProvider extends AdProviderBase {

    private final View adView;

    StandInAdProvider(MainProxy activity) {
        adView = new View(activity);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public boolean requestFreshAd() {
        return false;
    }
}
