/*
 * Immutable value for one gold-coin offer in the wardrobe shop, holding the display price, the
 * coin amount, the pack kind and an optional image URI.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import android.net.Uri;

import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

public final class WardrobeBuyGCItem {

    /**
     * A null price is shown as free by the item view.
     */
    private final String price;
    /**
     * Boxed so that null can stand for no fixed amount; the item view then shows a formatted 1000
     * followed by a plus sign.
     */
    private final Integer goldCoins;
    private final GoldCoinsPack goldCoinsPack;
    private final Uri imageUri;

    public WardrobeBuyGCItem(String price, Integer goldCoins, GoldCoinsPack goldCoinsPack) {
        // Leaves the image URI null.
        this(price, goldCoins, goldCoinsPack, null);
    }

    public WardrobeBuyGCItem(String price, Integer goldCoins, GoldCoinsPack goldCoinsPack, Uri imageUri) {
        this.price = price;
        this.goldCoins = goldCoins;
        this.goldCoinsPack = goldCoinsPack;
        this.imageUri = imageUri;
    }

    public String getPrice() {
        return price;
    }

    public Integer getGoldCoins() {
        return goldCoins;
    }

    public GoldCoinsPack getGoldCoinsPack() {
        return goldCoinsPack;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public String toString() {
        // The image URI is left out of this text.
        return "WardrobeBuyGCItem [price=" + price + ", getGoldCoins=" + goldCoins + ", goldCoinsPack=" + goldCoinsPack + "]";
    }
}
