/*
 * An ad with an image URL beside its action URL. Equality and hash extend the base ones with the
 * image URL.
 */
package com.ixtenix.talkingfriends.ad.custom;

/**
 * An ad shown as one image.
 */
public class ImageAd extends Ad {

    private final String imageUrl;

    public ImageAd(String imageUrl, String actionUrl) {
        super(actionUrl);
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        // The cast is reached only after super.equals has matched the exact class and a non-null
        // argument, so it cannot fail.
        return super.equals(o) && String.valueOf(imageUrl).equals(String.valueOf(((ImageAd) o).imageUrl));
    }

    @Override
    public int hashCode() {
        // Combines both hashes with 31 so that equal ads, which match on both URLs, hash alike.
        return 31 * super.hashCode() + String.valueOf(imageUrl).hashCode();
    }
}
