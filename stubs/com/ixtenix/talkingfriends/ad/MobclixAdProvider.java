// Stand-in for the Mobclix ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class MobclixAdProvider extends StandInAdProvider {

    public MobclixAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
