// Stand-in for the AdOn (Vpon) China ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class AdOnCNAdProvider extends StandInAdProvider {

    public AdOnCNAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
