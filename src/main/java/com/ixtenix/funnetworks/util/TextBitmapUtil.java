/*
 * Renders one bold, anti-aliased line into an ARGB_8888 bitmap as wide as the measured text,
 * centred vertically in the requested height.
 */
package com.ixtenix.funnetworks.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a line of text into a bitmap.
 */
public final class TextBitmapUtil {

    /**
     * A transparent bitmap of the given height holding the text in bold, in the colour
     * ("#RRGGBB"), as wide as the text.
     */
    public static Bitmap renderText(String text, int height, String color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(height);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // shrink the font so that ascent and descent fit the height
        float scale = height / (metrics.descent - metrics.ascent);
        if (scale < 1f) {
            paint.setTextSize(height * scale);
            metrics = paint.getFontMetrics();
        }
        // At least one pixel, so empty text still yields a bitmap that can be created.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Centres the span: baseline = spare / 2 - ascent. With height 40, span 40 and ascent -31
        // the baseline is 31, and the descent of 9 ends at the bottom.
        float baseline = (height - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent;
        canvas.drawText(text, 0, baseline, paint);
        return bitmap;
    }
}
