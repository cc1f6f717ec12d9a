/*
 * Provides a fixed banner image from the app's resources, sized by the manager's ad width and
 * height in pixels. Its fetch never waits and always reports success. Because it uses the base
 * class's quota and ordering unchanged, it rotates like any other provider.
 */
package com.ixtenix.talkingfriends.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * The house ad that needs no network: a banner image from the app's resources. It is always
 * ready, so it is the last resort of the rotation.
 */
public class O7OffLineAdProvider extends AdProviderBase {

    private final ImageView adView;

    public O7OffLineAdProvider(MainProxy activity, AdManager adManager) {
        adView = new ImageView(activity);
        adView.setImageResource(R.drawable.angelaads);
        adView.setLayoutParams(new RelativeLayout.LayoutParams(adManager.getAdWidthPX(),
                adManager.getAdHeightPX()));
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public boolean requestFreshAd() {
        // Nothing to load: the image was set once in the constructor.
        return true;
    }
}
