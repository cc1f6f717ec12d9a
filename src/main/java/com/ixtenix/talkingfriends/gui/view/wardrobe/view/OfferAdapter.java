/*
 * List adapter for offers, where each row shows the offer's title, required action, points with a
 * plus sign, and a promo picture. The picture comes from the image cache when present; otherwise
 * it is loaded on the TaskExecutor and posted back to the image view. Each row is tagged with its
 * offer, so a late load for a reused row is dropped.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.talkingfriends.offers.OfferProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Offer rows: picture, title, what to do, and the coins it earns.
 */
final class OfferAdapter extends ArrayAdapter<OfferProvider.Offer> {

    OfferAdapter(Context context) {
        super(context, R.layout.wardrobe_offer_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.wardrobe_offer_item, parent, false);
        }
        final OfferProvider.Offer offer = getItem(position);
        // The tag records which offer this row shows now, and the background load compares against
        // it.
        row.setTag(offer);
        ((TextView) row.findViewById(R.id.wardrobeOffersItemTitle)).setText(offer.title);
        ((TextView) row.findViewById(R.id.wardrobeOffersItemDescription)).setText(offer.requiredAction);
        ((TextView) row.findViewById(R.id.wardrobeOffersItemPoints)).setText("+" + offer.points);

        final ImageView image = (ImageView) row.findViewById(R.id.wardrobeOffersItemPromoImage);
        // Clears the picture a reused row kept from its previous offer before the new one is
        // known.
        image.setImageDrawable(null);
        final URL url;
        try {
            url = offer.thumb == null ? null : new URL(offer.thumb);
        } catch (MalformedURLException e) {
            // A thumb that is not a valid URL leaves the row without a picture, and the texts are
            // already set.
            return row;
        }
        if (url != null) {
            BitmapDrawable cached = ImageLoader.getCached(getContext(), url);
            if (cached != null) {
                image.setImageDrawable(cached);
            } else {
                final View boundRow = row;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final BitmapDrawable loaded = ImageLoader.load(getContext(), url);
                        if (loaded != null) {
                            image.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a row is reused from offer A to offer B before A's
                                    // picture arrives; its tag is then B, so A's picture is not
                                    // shown.
                                    if (boundRow.getTag() == offer) {
                                        image.setImageDrawable(loaded);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
        return row;
    }
}
