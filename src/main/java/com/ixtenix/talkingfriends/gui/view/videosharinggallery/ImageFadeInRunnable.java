/*
 * Fades a decoded bitmap into an image view of the video sharing gallery; run() only touches the
 * view, so it is meant to be posted to the UI thread.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixtenix.angelasvalentinefree.R;

final class ImageFadeInRunnable implements Runnable {
    final VideoSharingGalleryView gallery;
    final ImageView imageView;
    final Bitmap bitmap;

    ImageFadeInRunnable(VideoSharingGalleryView gallery, ImageView imageView, Bitmap bitmap)
    {
        this.gallery = gallery;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The animation is set before the bitmap and visibility change, so it plays when the view
        // is next drawn.
        imageView.setAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.net_icon_fade_in));
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        imageView.invalidate();
    }
}
