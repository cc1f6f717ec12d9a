/*
 * Pager adapter over PostcardView's postcards list. Each page's key object is its PostcardItem,
 * and isViewFromObject compares the PostcardImageView stored on that item. Pages are sized and
 * bound when created; destroyed pages are removed, recycled and unlinked from their item.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class PostcardPagerAdapter extends PagerAdapter {
    final PostcardView postcardView;
    final ActionDispatcher dispatcher;

    PostcardPagerAdapter(PostcardView postcardView, ActionDispatcher dispatcher) {

        this.postcardView = postcardView;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PostcardItem item = this.postcardView.postcards.get(position);
        PostcardImageView imageView = (PostcardImageView) View.inflate(
                this.postcardView.getContext(), R.layout.postcard_image, null);
        // The size must be set before bind, because bind lays the page out from it.
        imageView.setParentSize(this.postcardView.parentWidth, this.postcardView.parentHeight);
        item.setView(imageView);
        container.addView(imageView, 0);
        imageView.bind(item, this.dispatcher);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        PostcardItem item = this.postcardView.postcards.get(position);
        // Reads the view from the item before recycle and setView(null) clear it, so removeView
        // still gets the reference.
        container.removeView(item.getView());
        item.getView().recycle();
        item.setView(null);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((PostcardItem) object).getView() == view;
    }

    @Override
    public final int getCount() {
        return this.postcardView.postcards.size();
    }
}
