package com.ixtenix.talkingfriends;

/**
 * The partner (distribution) this build is made for.
 */
public final class PartnerConfig {
    /** Sent as "src" to the offer host. */
    public static final String SOURCE = "android";

}
