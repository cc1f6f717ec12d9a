package com.ixtenix.talkingfriends.ad;

/**
 * One-time set-up of the Nexage SDK before its first view. The stand-in SDK needs none.
 */
final class NexageSetup {

    static void setup() {
    }
}
