package com.ixtenix.talkingfriends;

/**
 * Settings of the Nexage banner.
 */
public final class NexageConfig {
    /** The Nexage position of the banner ("test_" is put before it in test mode). */
    public static String nexagePosition = "angelasvalentinefree_banner";

}
