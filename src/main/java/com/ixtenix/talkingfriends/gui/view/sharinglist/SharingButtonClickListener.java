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
        // Shows the list when there is no helper or it is not ready. A ready helper makes this
        // click do nothing.
        if (fragment.helper == null || !fragment.helper.isReady()) {
            fragment.showSharingList();
        }
    }
}
