// Stand-in for the MoPub ad SDK (not available): every load fails, so no ad is ever presented.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public class MoPubView extends FrameLayout {

    public interface OnAdWillLoadListener {
        void OnAdWillLoad(MoPubView view, String url);
    }

    public interface OnAdLoadedListener {
        void OnAdLoaded(MoPubView view);
    }

    public interface OnAdFailedListener {
        void OnAdFailed(MoPubView view);
    }

    public interface OnAdPresentedOverlayListener {
        void OnAdPresentedOverlay(MoPubView view);

        /**
         * @return true to keep the overlay from being presented.
         */
        boolean OnAdWillPresentOverlay(MoPubView view);
    }

    public interface OnAdClosedListener {
        void OnAdClosed(MoPubView view);
    }

    private OnAdFailedListener failedListener;

    public MoPubView(Context context) {
        super(context);
    }

    /**
     * Called with the response headers of an ad that asks for a native SDK; none comes here.
     */
    protected void loadNativeSDK(HashMap<String, String> data) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setTesting(boolean testing) {
    }

    public void setKeywords(String keywords) {
    }

    /**
     * There is no ad network here: the load fails at once.
     */
    public void loadAd() {
        if (failedListener != null) {
            failedListener.OnAdFailed(this);
        }
    }

    /**
     * @return whether an overlay was presented; never, as no ad loads.
     */
    public boolean expand() {
        return false;
    }

    public void hideExpandedAd() {
    }

    public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
        failedListener = listener;
    }

    public void setOnAdPresentedOverlayListener(OnAdPresentedOverlayListener listener) {
    }

    public void setOnAdClosedListener(OnAdClosedListener listener) {
    }
}
