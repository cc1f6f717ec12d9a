/*
 * Holds one postcard's fixed data (its starting text, the image resource shown in the pager and
 * the background resource used for capture) plus the PostcardImageView currently bound to it.
 * PostcardPagerAdapter sets that view on instantiation and clears it to null on destroy, so
 * getView is null for pages the pager does not hold.
 */
package com.ixtenix.angelasvalentine.postcard;

public final class PostcardItem {

   /*
	 * Postcard views and sources
	 */

    private String text;
    private int imageResource;

    private int backgroundResource;

    private PostcardImageView view;

    /*
     * Constructors
     */


    public PostcardItem(String text, int imageResource, int backgroundResource) {

        this.text = text;
        this.imageResource = imageResource;

        this.backgroundResource = backgroundResource;
    }

    public final int getImageResource() {

        return imageResource;
    }

    public final String getText() {

        return text;
    }

    /*
     * Public interface for PostcardItem
     */

    @Override
    public final String toString() {
        // Debug string; the view prints as null when no page is bound.
        return new StringBuilder().append("Default text: ").append(text).append("\n\t")
                .append("image RID: ").append(imageResource).append(", ")
                .append("nodpiBackgroundImageRID: ").append(backgroundResource).append("\n\t")
                .append("postcardImageView = ").append(view).append("").toString();
    }

    public final int getBackgroundResource() {
        return backgroundResource;
    }

    public final PostcardImageView getView() {
        return view;
    }

    public final void setView(PostcardImageView value) {
        view = value;
    }


}
