/*
 * Runnable meant for a background thread: it loads the icon at the URL with ImageLoader, then
 * posts back to the row view's thread and shows the bitmap only if the row's item is still the
 * element the load was started for.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.graphics.drawable.BitmapDrawable;

import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeElement;

import java.net.URL;

/**
 * Loads a row's icon in the background and shows it if the row still shows the same element.
 */
final class IconLoadCallback implements Runnable {

    private final WardrobeItemView view;
    private final URL url;
    private final WardrobeElement element;

    IconLoadCallback(WardrobeItemView view, URL url, WardrobeElement element) {
        this.view = view;
        this.url = url;
        this.element = element;
    }

    @Override
    public void run() {
        final BitmapDrawable drawable = ImageLoader.load(view.getContext(), url);
        if (drawable != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Rows are reused, so by the time the load ends the row may show another
                    // element; this identity check drops the stale bitmap.
                    if (view.item == element) {
                        view.showIcon(drawable.getBitmap());
                    }
                }
            });
        }
    }
}
