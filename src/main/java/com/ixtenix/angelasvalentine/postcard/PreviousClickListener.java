/*
 * Dispatches PREVIOUS when the previous button is released while enabled; the handler hides the
 * keyboard and moves the pager back one page, wrapping from the first page to the last.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class PreviousClickListener extends ReleaseTouchListener {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    PreviousClickListener(PostcardView postcardView, ActionDispatcher dispatcher) {
        super();
        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        // A disabled button swallows the release without any action.
        if (this.postcardView.previousButton.isEnabled()) {
            this.dispatcher.dispatch(PostcardAction.PREVIOUS);
        }

    }
}
