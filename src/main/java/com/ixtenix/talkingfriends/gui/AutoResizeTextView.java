/*
 * Fits text by shrinking its size until a StaticLayout of the text, laid out at the view's inner
 * width, is no taller than the inner height. The refit runs when the text, the view size or the
 * maximum changes. fitText is static so AutoResizeEditText can reuse it.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the maximum size until it fits the view.
 */
public class AutoResizeTextView extends TextView {

    /**
     * A floor in pixels; the shrink loop stops once the size reaches it, even if the text still
     * overflows.
     */
    static final float MIN_TEXT_SIZE = 8f;

    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        fitText(this, maxTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(this, maxTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(this, maxTextSize);
    }

    /**
     * Sets the largest text size, down from maxTextSize in steps of one pixel, at which the text
     * fits the view's inner size. Does nothing before the view has a size or a maximum.
     */
    static void fitText(TextView view, float maxTextSize) {
        // Compound padding includes any compound drawables, so the measured area is what is left
        // for the text itself.
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        if (maxTextSize <= 0 || width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = view.getText();
        // Measures with a copy so that trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxTextSize;
        // Steps down one pixel at a time. Starting at 20 with text that fits at 14, it measures
        // 20, 19 … 14 and stops.
        while (size > MIN_TEXT_SIZE && textHeight(view, text, paint, width, size) > height) {
            size -= 1f;
        }
        // Setting the same size again would only cause a needless relayout, which ends in another
        // refit.
        if (view.getTextSize() != size) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Builds the layout with the view's own line spacing and font padding, so the measured height
     * matches what the view would draw.
     */
    private static int textHeight(TextView view, CharSequence text, TextPaint paint, int width, float size) {
        paint.setTextSize(size);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .build().getHeight();
    }
}
