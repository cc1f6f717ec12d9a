// Stand-in for the InMobi ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class InMobiAdProvider extends StandInAdProvider {

    public InMobiAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
