/*
 * Callback that tells an O7AdView's owner whether its next ad loaded.
 */
package com.ixtenix.talkingfriends.ad.custom;

/**
 * Outcome of O7AdView.nextAd(), reported from the download thread.
 */
public interface O7AdListener {

    void onSuccess(O7AdView adView);

    void onFailed(O7AdView adView, String reason, Throwable cause);
}
