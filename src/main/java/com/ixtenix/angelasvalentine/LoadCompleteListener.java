package com.ixtenix.angelasvalentine;

import com.ixtenix.talkingfriends.gui.OnLoadCompleteListener;

/**
 * On load completion, posts an AfterLoadTask to the activity's UI handler instead of doing the
 * work inside the callback.
 */
final class LoadCompleteListener implements OnLoadCompleteListener {
    final Main activity;

    LoadCompleteListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete() {
        activity.getUiHandler().post(new AfterLoadTask(this));
    }
}
