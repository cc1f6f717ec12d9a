/*
 * Dispatches SHARE when the share button is released, provided the button is enabled and the main
 * activity has no active dialog under the id checked here; PostcardActionHandler then hides the
 * keyboard and shares the postcard.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class ShareClickListener extends ReleaseTouchListener {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    ShareClickListener(PostcardView postcardView, ActionDispatcher dispatcher) {
        super();
        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        if (this.postcardView.shareButton.isEnabled() && TalkingFriendsApplication.getMainActivity().getActiveDialog(-22) == null) {
            // Disabling before the dispatch makes later releases do nothing, so SHARE goes out
            // only once until the button is enabled again.
            this.postcardView.shareButton.setEnabled(false);
            this.dispatcher.dispatch(PostcardAction.SHARE);
        }

    }
}
