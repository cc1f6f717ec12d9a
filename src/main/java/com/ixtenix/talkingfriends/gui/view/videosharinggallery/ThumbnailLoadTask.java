/*
 * Background runnable that opens the URL stream, decodes a bitmap from it and posts an
 * ImageFadeInRunnable with that bitmap to the main activity's UI thread. The adapter starts one of
 * these for each row it binds.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a thumbnail and fades it in on the UI thread. Failures leave the thumbnail hidden.
 */
final class ThumbnailLoadTask implements Runnable {
    final VideoSharingGalleryView gallery;
    final ImageView imageView;
    final String url;

    ThumbnailLoadTask(VideoSharingGalleryView gallery, ImageView imageView, String url) {
        this.gallery = gallery;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            InputStream in = new URL(url).openStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode; nothing is posted then, so
                // the thumbnail stays invisible.
                if (bitmap != null) {
                    gallery.mainActivity.runOnUiThread(new ImageFadeInRunnable(gallery, imageView, bitmap));
                }
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
