/*
 * Holds the premium ad's unit id and a testing switch, which is off.
 */
package com.ixtenix.talkingfriends;

/**
 * Settings of the premium (MoPub) ad.
 */
public final class AdConfig {
    public static final String AD_UNIT_ID = "angelasvalentinefree-premium";
    public static final boolean TESTING = false;

}
