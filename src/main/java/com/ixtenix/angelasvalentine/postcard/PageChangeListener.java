/*
 * Reacts to postcard pager movement. Selection marks the page in PostcardView's shared pageVisited
 * array, posts an InterstitialRunnable once all pages are marked, and resets the text of the two
 * neighbouring pages. Any scroll callback hides the soft keyboard.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.support.v4.view.ViewPager;

import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    PageChangeListener(PostcardView postcardView, ActionDispatcher dispatcher) {

        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onPageSelected(int position) {
        this.postcardView.pageVisited[position] = true;
        // With three pages, setUp marks page 0, so selecting 1 and then 2 finds every flag set and
        // posts the runnable, which runs after this callback returns.
        boolean allVisited = true;

        for (int index = 0; index < this.postcardView.pageVisited.length; ++index) {
            if (!this.postcardView.pageVisited[index]) {
                allVisited = false;
            }
        }

        if (allVisited) {
            this.postcardView.post(new InterstitialRunnable(this, position));
        }

        // reset the text of the neighbouring pages
        PostcardItem neighbour;
        // Neighbours that are instantiated get the item's text back; PostcardItem keeps the text
        // it was built with, so edits on those pages are discarded, and a neighbour without a view
        // is skipped.
        if (position > 0) {
            neighbour = this.postcardView.postcards.get(position - 1);
            if (neighbour.getView() != null) {
                neighbour.getView().setAutoResizeEditTextText(neighbour.getText());
            }
        }

        // The bounds checks skip the missing neighbour on the first and last pages.
        if (position < this.postcardView.postcards.size() - 1) {
            neighbour = this.postcardView.postcards.get(position + 1);
            if (neighbour.getView() != null) {
                neighbour.getView().setAutoResizeEditTextText(neighbour.getText());
            }
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame; viewPager is null after release.
        if (this.postcardView.viewPager != null) {
            DensityUtil.hideSoftKeyboard(TalkingFriendsApplication.getMainActivity(), this.postcardView.viewPager);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
