/*
 * Ties the grid's showing and hiding to MainProxy's soft pause and resume.
 */
package com.ixtenix.talkingfriends;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.grid.GridScreen;

/**
 * The grid over the main screen: the app is soft-paused while it shows, and its closing resumes
 * the app and tells the grid's closed listener.
 */
final class MainGridScreen extends GridScreen {

    final MainProxy main;

    MainGridScreen(MainProxy activity, MainProxy main, int layoutId) {
        super(activity, layoutId);
        this.main = main;
    }

    @Override
    protected void onShow() {
        // Soft-pauses the app before the base class shows the grid.
        main.softPauseApp();
        super.onShow();
    }

    @Override
    protected void onHide() {
        // The base hide runs first, then the app resumes, and only then is the grid manager told,
        // so its closed listener sees a resumed app.
        super.onHide();
        main.onAppResume();
        GridManager.getInstance(main).notifyGridClosed();
    }
}
