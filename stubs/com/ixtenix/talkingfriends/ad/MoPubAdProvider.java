// Stand-in for the MoPub ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class MoPubAdProvider extends StandInAdProvider {

    public MoPubAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
