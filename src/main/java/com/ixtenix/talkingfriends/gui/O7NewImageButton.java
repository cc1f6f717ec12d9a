/*
 * Makes a TextView act as an icon button: the label is its text, and the icon is its left compound
 * drawable.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A share-sheet button: an icon left of its label.
 */
public class O7NewImageButton extends TextView {

    public O7NewImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonText(int resId) {
        setText(resId);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setButtonIconDrawable(int resId) {
        // The zeros leave no drawable on the top, right and bottom; intrinsic bounds keep the
        // icon's own size.
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setButtonIconDrawable(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
