/*
 * Runnable meant for a background thread: it loads the preview picture at the URL, then posts to
 * the page's thread and hands the picture to the page only if the page still shows the same add-on
 * item.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.graphics.drawable.BitmapDrawable;

import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;

import java.net.URL;

/**
 * Loads a preview image in the background and shows it if the page still shows the same item.
 */
final class PreviewImageLoader implements Runnable {

    private final WardrobeAddOnPreviewPageView page;
    private final URL url;
    private final AddOnItem item;

    PreviewImageLoader(WardrobeAddOnPreviewPageView page, URL url, AddOnItem item) {
        this.page = page;
        this.url = url;
        this.item = item;
    }

    @Override
    public void run() {
        final BitmapDrawable drawable = ImageLoader.load(page.getContext(), url);
        // A failed load returns null and posts nothing, so the page keeps whatever it already
        // showed.
        if (drawable != null) {
            page.post(new Runnable() {
                @Override
                public void run() {
                    // The page's item may have changed while loading; this identity check drops a
                    // picture meant for another item.
                    if (page.item == item) {
                        WardrobeAddOnPreviewPageView.showLoadedImage(page, drawable);
                    }
                }
            });
        }
    }
}
