/*
 * Keeps the main activity and a view id for menu code.
 */
package com.ixtenix.talkingfriends.gui.view;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * The main screen's menu, in the view with the given id.
 */
public class MenuView {

    protected final MainProxy main;
    protected final int viewId;

    public MenuView(MainProxy main, int viewId) {
        this.main = main;
        this.viewId = viewId;
    }
}
