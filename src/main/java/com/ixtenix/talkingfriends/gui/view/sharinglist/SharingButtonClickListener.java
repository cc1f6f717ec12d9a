package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

/**
 * SharingButtonClickListener implements logic when sharing list button is pressed.
 */
final class SharingButtonClickListener implements View.OnClickListener {
    final SharingListDialog fragment;

    SharingButtonClickListener(SharingListDialog instance) {
        fragment = instance;
    }

    @Override
    public final void onClick(View v) {
        // Closes the list when there is no status provider or it is not ready. A ready provider
        // makes this click do nothing.
        if (fragment.statusProvider == null || !fragment.statusProvider.isReady()) {
            fragment.actionDispatcher.dispatch(SharingListAction.CLOSE);
        }
    }
}
