// Stand-in for the Millennial Media ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class MMAdProvider extends StandInAdProvider {

    public MMAdProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
