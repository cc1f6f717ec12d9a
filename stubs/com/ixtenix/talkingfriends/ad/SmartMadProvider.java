// Stand-in for the SmartMad (Madhouse) ad SDK adapter (SDK not available): never shows an ad.
package com.ixtenix.talkingfriends.ad;

import com.ixtenix.talkingfriends.MainProxy;

public class SmartMadProvider extends StandInAdProvider {

    public SmartMadProvider(MainProxy activity, AdManager adManager) {
        super(activity);
    }
}
