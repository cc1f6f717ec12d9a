/*
 * Shares AutoResizeTextView.fitText to refit on text, size and maximum changes. Until
 * setMaxTextSize is called, maxTextSize is 0 and fitText returns at once, so these hooks do
 * nothing before then.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose text shrinks from the maximum size while typing until it fits the view.
 */
public class AutoResizeEditText extends EditText {

    private float maxTextSize;

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        AutoResizeTextView.fitText(this, maxTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        AutoResizeTextView.fitText(this, maxTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AutoResizeTextView.fitText(this, maxTextSize);
    }
}
