package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.MotionEvent;
import android.view.View;

/**
 * NoTouchListener implements basic no-touch logic (all touch events are consumed).
 */
final class NoTouchListener implements View.OnTouchListener {
    final SharingListDialog fragment;

    NoTouchListener(SharingListDialog instance) {
        fragment = instance;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
