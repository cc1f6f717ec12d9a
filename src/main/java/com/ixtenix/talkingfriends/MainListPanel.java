/*
 * A ListPanel for the main screen, built from the activity and the given view id.
 */
package com.ixtenix.talkingfriends;

import com.ixtenix.funnetworks.core.ListPanel;

/**
 * The main screen's list panel.
 */
final class MainListPanel extends ListPanel {

    MainListPanel(MainProxy activity, MainProxy main, int viewId) {
        super(activity, viewId);
    }
}
