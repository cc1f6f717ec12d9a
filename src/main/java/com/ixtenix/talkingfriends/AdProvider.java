package com.ixtenix.talkingfriends;

/**
 * A party that may claim the Back key, kept by MainProxy.setPendingQueue (an expanded ad, for one).
 */
public interface AdProvider {

    /**
     * @return true if the key was consumed.
     */
    boolean onBackPressed(MainProxy main);
}
