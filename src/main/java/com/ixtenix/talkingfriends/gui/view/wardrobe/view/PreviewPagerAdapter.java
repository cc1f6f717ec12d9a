/*
 * Pager adapter that builds one page per entry of the preview view's items list and reads that
 * list live on every call. Each page is inflated, given the event bus and dispatcher, bound to its
 * item and added to the container. On destroy, the page is deactivated and then removed.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * One preview page per item of the preview view's list.
 */
final class PreviewPagerAdapter extends PagerAdapter {

    private final WardrobeAddOnPreviewView view;
    private final EventBus eventBus;
    private final ActionDispatcher dispatcher;

    PreviewPagerAdapter(WardrobeAddOnPreviewView view, EventBus eventBus, ActionDispatcher dispatcher) {
        this.view = view;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
    }

    @Override
    public int getCount() {
        // The count follows view.items directly, so a change to that list needs
        // notifyDataSetChanged on this adapter before the pager sees it.
        return view.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WardrobeAddOnPreviewPageView page = (WardrobeAddOnPreviewPageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.wardrobe_preview_item, container, false);
        page.initialize(eventBus, dispatcher);
        page.setItem(view.items.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WardrobeAddOnPreviewPageView page = (WardrobeAddOnPreviewPageView) object;
        page.deactivate();
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is by identity.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are built again on every change of the list.
        return POSITION_NONE;
    }
}
