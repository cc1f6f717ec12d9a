/*
 * Holds the background image's width-to-height ratio; only classes of its package can set it.
 */
package com.ixtenix.talkingfriends;

/**
 * The width to height ratio of the background image, once the screen is sized.
 */
public final class ScreenRatio {

    private static float imageRatio;

    static void setImageRatio(float ratio) {
        imageRatio = ratio;
    }
}
