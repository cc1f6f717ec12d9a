/*
 * Two static decoders over BitmapFactory. One reads a resource at its stored pixel size. The other
 * reads a stream and resizes the result to an exact width and height.
 */
package com.ixtenix.funnetworks.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Bitmap decoding helpers.
 */
public final class BitmapUtil {

    /**
     * Decodes the resource at its own pixel size (no density scaling).
     */
    public static Bitmap decodeResource(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, an image from a low-density resource folder would be enlarged on a denser
        // screen, for example to twice its size at twice the density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Decodes the stream and scales the image to the given size; a size of 0 or less keeps the
     * image's own size. Gives null when the stream holds no image.
     */
    public static Bitmap decodeScaledBitmap(InputStream in, Rect padding, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeStream(in, padding, null);
        // The decoded bitmap is returned untouched when decoding failed, when a size is not
        // positive, or when it already has the asked size. The stream is not closed here.
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        // Scales to exactly width by height, so the aspect ratio is not kept. true asks for
        // filtered scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can hand back the same object when nothing changes, and recycling it
        // then would return a dead bitmap.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
