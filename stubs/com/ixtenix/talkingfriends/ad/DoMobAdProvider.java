// Stand-in for the DoMob ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class DoMobAdProvider extends StandInAdProvider {

    public DoMobAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
