package com.ixtenix.talkingfriends;

/**
 * A party that may claim the Back key, kept by MainProxy.setBackKeyHandler (an expanded ad, for one).
 */
public interface BackKeyHandler {

    /**
     * @return true if the key was consumed.
     */
    boolean onBackPressed(MainProxy main);
}
