// Stand-in for the AdMob ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class AmAdProvider extends StandInAdProvider {

    public AmAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
