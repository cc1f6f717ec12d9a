// Stand-in for the AdOn (Vpon) Taiwan ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class AdOnTWAdProvider extends StandInAdProvider {

    public AdOnTWAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
