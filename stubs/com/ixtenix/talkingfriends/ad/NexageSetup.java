// Stand-in for the one-time set-up of the Nexage ad SDK before its first view (SDK not available): nothing to set up.
package com.ixtenix.talkingfriends.ad;

final class NexageSetup {

    static void setup() {
    }
}
