/*
 * Callback with no arguments, called once a load has completed.
 */
package com.ixtenix.talkingfriends.gui;

public interface OnLoadCompleteListener {

    void onLoadComplete();
}
