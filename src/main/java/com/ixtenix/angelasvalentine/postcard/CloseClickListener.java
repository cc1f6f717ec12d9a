/*
 * Turns a release on the postcard close button into a CLOSE action on the shared dispatcher, which
 * the action handler maps to dismissing the sharing list and closing the postcard.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class CloseClickListener extends ReleaseTouchListener {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    CloseClickListener(PostcardView postcardView, ActionDispatcher dispatcher) {
        super();
        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onRelease(View view, MotionEvent event) {
        // Base release handling runs first, and no enabled check gates this dispatch, unlike the
        // next, previous and share listeners.
        super.onRelease(view, event);
        this.dispatcher.dispatch(PostcardAction.CLOSE);
    }
}
