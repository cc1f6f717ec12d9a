/*
 * Dispatches NEXT when the next button is released while enabled; PostcardActionHandler answers by
 * hiding the keyboard and advancing the pager, wrapping from the last page to the first.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class NextClickListener extends ReleaseTouchListener {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    NextClickListener(PostcardView postcardView, ActionDispatcher dispatcher) {
        super();
        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        // A disabled button swallows the release without any action.
        if (this.postcardView.nextButton.isEnabled()) {
            this.dispatcher.dispatch(PostcardAction.NEXT);
        }

    }
}
