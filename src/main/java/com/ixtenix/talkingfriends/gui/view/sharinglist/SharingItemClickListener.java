/*
 * Binds one ShareTarget to a click handler that forwards it to the dialog's action dispatcher as a
 * BUTTON_DEFAULT action.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

/**
 * SharingItemClickListener implements listener for list items.
 */
final class SharingItemClickListener implements View.OnClickListener {
    final SharingListDialog fragment;
    final ShareTarget item;

    SharingItemClickListener(SharingListDialog sharingListDialog, ShareTarget shareTarget) {
        fragment = sharingListDialog;
        item = shareTarget;
    }

    @Override
    public final void onClick(View v) {
        // A click on a disabled view dispatches nothing.
        if (v.isEnabled()) {
            fragment.actionDispatcher.dispatch(SharingListAction.BUTTON_DEFAULT, item);
        }
    }
}
