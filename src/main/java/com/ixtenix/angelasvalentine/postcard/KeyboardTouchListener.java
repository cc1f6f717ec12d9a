/*
 * Handles touches on a postcard's background image: a release toggles the soft keyboard for that
 * postcard's edit text, and every touch also dispatches CANCEL_KEYBOARD and is consumed.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

final class KeyboardTouchListener implements View.OnTouchListener {
    final PostcardImageView owner;

    KeyboardTouchListener(PostcardImageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The mask drops the pointer index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // toggles the keyboard on release
                if (((Main) TalkingFriendsApplication.getMainActivity()).keyboardShown) {
                    DensityUtil.hideSoftKeyboard(TalkingFriendsApplication.getMainActivity(), this.owner.editText);
                    this.owner.backgroundImage.requestFocusFromTouch();
                } else {
                    this.owner.focusEditText();
                }
            // The up case has no break, so after toggling it continues here too; every action
            // reaches this dispatch and returns true.
            default:
                this.owner.actionDispatcher.dispatch(PostcardAction.CANCEL_KEYBOARD);
                return true;
        }
    }
}
