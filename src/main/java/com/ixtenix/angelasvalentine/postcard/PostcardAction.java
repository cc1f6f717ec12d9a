/*
 * Names the screen actions the postcard listeners dispatch and PostcardActionHandler handles.
 */
package com.ixtenix.angelasvalentine.postcard;

import com.ixtenix.talkingfriends.state.action.ScreenAction;

public enum PostcardAction implements ScreenAction {
    START,
    BACK,
    CLOSE,
    SHARE,
    NEXT,
    PREVIOUS,
    SHOW_INTERSTITIAL,
    CANCEL_KEYBOARD

}
