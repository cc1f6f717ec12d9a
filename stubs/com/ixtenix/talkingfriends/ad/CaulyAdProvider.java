// Stand-in for the Cauly ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class CaulyAdProvider extends StandInAdProvider {

    public CaulyAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
