/*
 * Image view that draws a caption over the bottom of its picture on screen and can bake the same
 * caption into a copy of a bitmap for sharing; both paths use one drawing routine.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture being shared, with its caption drawn under it; createShareBitmap draws the same into
 * the bitmap that is sent.
 */
public class WardrobePreviewImageView extends ImageView {

	private String text;

	public WardrobePreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setText(String text) {
		this.text = text;
		setContentDescription(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text != null) {
			drawCaption(canvas, getWidth(), getHeight());
		}
	}

	/**
	 * A copy of the image with the caption at its bottom.
	 */
	public final Bitmap createShareBitmap(Bitmap image) {
		// The copy is a mutable ARGB_8888 bitmap so a canvas can draw on it, and the source bitmap
		// is left untouched.
		Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
		if (text != null) {
			drawCaption(new Canvas(result), result.getWidth(), result.getHeight());
		}
		return result;
	}

	private void drawCaption(Canvas canvas, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is a sixteenth of the height, with a floor of 12 px; for a 480 px tall
		// image it is 30.
		paint.setTextSize(Math.max(12, height / 16f));
		// Text is centred horizontally, with its baseline raised above the bottom by the text
		// descent plus a fortieth of the height.
		canvas.drawText(text, width / 2f, height - paint.descent() - height / 40f, paint);
	}
}
