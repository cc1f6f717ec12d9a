/*
 * A BitmapDrawable with bitmap filtering and anti-aliasing turned on at construction, so scaled
 * icons draw smoothed rather than blocky.
 */
package com.ixtenix.funnetworks.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap, drawn smoothed when scaled to its view.
 */
public class IconDrawable extends BitmapDrawable {

    public IconDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        setFilterBitmap(true);
        setAntiAlias(true);
    }
}
