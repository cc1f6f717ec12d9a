package com.ixtenix.talkingfriends.animation;

/**
 * A state's action configuration (State.getConfig); MainState holds none.
 */
public final class ActionManager {
}
