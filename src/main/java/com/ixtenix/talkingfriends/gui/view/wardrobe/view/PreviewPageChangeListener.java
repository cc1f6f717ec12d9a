/*
 * Page change listener for the preview pager: when a page is selected it passes the index to the
 * preview view's selectIndex, and it ignores scroll callbacks.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview view's current item and footer in step with the page swiped to.
 */
final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    private final WardrobeAddOnPreviewView view;

    PreviewPageChangeListener(WardrobeAddOnPreviewView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions at or past the size of the view's item list are ignored, so selectIndex only
        // gets valid indexes.
        if (position < view.items.size()) {
            view.selectIndex(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
