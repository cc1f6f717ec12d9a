/*
 * Renders a finished postcard into a bitmap from a layout that is not shown on screen. After
 * inflation it finds the background image and the auto-resizing text. setPostcard fills them from
 * an item's background resource and a string, and captureBitmap then lays the layout out at the
 * drawable's intrinsic pixel size and draws it. clearImage drops the drawable, so setPostcard must
 * be called again before the next capture.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.gui.AutoResizeTextView;

public class NodpiPostcardImageView extends RelativeLayout {


    private View mainLayout;

    private ImageView backgroundImage;
    private AutoResizeTextView postcardText;


    /*
     * Constructors
     */

    public NodpiPostcardImageView(Context context) {
        super(context);
    }

    public NodpiPostcardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NodpiPostcardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /*
	 * Lifecycle methods
	 */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainLayout = findViewById(R.id.cardMainLayout);
        backgroundImage = (ImageView) findViewById(R.id.cardBackgroundImage);
        postcardText = (AutoResizeTextView) findViewById(R.id.cardPostcardText);
        // Caps auto-resizing at the text size from the inflated layout, so long text can only
        // shrink.
        postcardText.setMaxTextSize(postcardText.getTextSize());
        
        // The layout editor's preview cannot load asset fonts, so the custom face is applied only
        // at runtime.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font.ttf");
            postcardText.setTypeface(tf);
        }


    }

    /*
     * Public interface
     */

    public final void setPostcard(PostcardItem nodpiPostcardItem, String defaultText) {

        backgroundImage.setImageResource(nodpiPostcardItem.getBackgroundResource());

        postcardText.setText(defaultText);
    }

    public final Bitmap captureBitmap() {
        // Requires a drawable set by setPostcard; RGB_565 keeps no alpha at two bytes per pixel,
        // so an 800 by 600 drawable gives a 960,000-byte bitmap.
        Bitmap bitmap = Bitmap.createBitmap(backgroundImage.getDrawable().getIntrinsicWidth(), backgroundImage.getDrawable().getIntrinsicHeight(), Bitmap.Config.RGB_565);
        // Laid out at the bitmap's size, which the screen the view was measured on may not fit.
        mainLayout.measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
        mainLayout.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        mainLayout.draw(canvas);

        return bitmap;
    }

    public final void clearImage() {

        backgroundImage.setImageDrawable(null);
    }
}
