package com.ixtenix.talkingfriends.animation;

/**
 * A state's clip sequences (State.getOptions); MainState holds none.
 */
public final class SequenceManager {
}
