/*
 * A Layer names an asset path and decodes it on demand with loadBitmap. Only a layer marked cached
 * keeps the decoded Bitmap for reuse; any other layer returns a new one on every call. The Engine
 * builds layers for the background, the clip frames and the add-on frames and hands lists of them
 * to composeBitmap.
 */
package com.ixtenix.engine.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * One image drawn by the engine. Width and height 0 mean the bitmap's own size, a null matrix
 * means the global fit; the anchor is in layer units and x/y in canvas pixels.
 */
public class Layer {

    public int width;
    public int height;
    public Matrix matrix;
    public float anchorX;
    public float anchorY;
    public float x;
    public float y;
    /**
     * True by default; the Engine's background layer clears it.
     */
    public boolean recyclable = true;
    public boolean cached;

    private final String path;
    private Bitmap bitmap;

    public Layer(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Decodes the image through AppUtils.openAsset. A cached layer keeps its bitmap and hands out
     * the same one while useCache is true.
     */
    public Bitmap loadBitmap(Context context, boolean useCache) throws IOException {
        // A recycled cached bitmap counts as a miss and is decoded again.
        if (useCache && bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap b;
        InputStream in = AppUtils.openAsset(TalkingFriendsApplication.getStorageDir(), context.getAssets(), path);
        try {
            b = BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
        if (b == null) {
            // A null decode becomes an IOException, so callers never receive a null bitmap.
            throw new IOException("Cannot decode " + path);
        }
        if (cached) {
            bitmap = b;
        }
        return b;
    }
}
