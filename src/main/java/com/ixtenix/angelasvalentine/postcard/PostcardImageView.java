/*
 * One pager page: a scrollable postcard image with an auto-resizing edit text placed over its
 * writing area. bind stores the dispatcher, shows the item's image and text, and calls
 * layoutViews, which scales the text box from the nodpi postcard dimensions to the parent size set
 * earlier by setParentSize. While registered as a size listener on Main, invoke repeats that
 * layout, and recycle drops the views and unregisters. KeyboardTouchListener handles touches on
 * the background image through the package-visible fields.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixtenix.angelasvalentine.ActionCallback;
import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.AutoResizeEditText;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

public class PostcardImageView extends RelativeLayout implements ActionCallback {

    /*
     * Views
     */

    private ScrollView scrollView;
    private RelativeLayout mainLayout;
    ImageView backgroundImage;
    AutoResizeEditText editText;

    /**
     * Pixel size of the PostcardView, copied in before bind; at zero the text box and image get
     * zero size.
     */
    private int parentWidth;
    private int parentHeight;

    /*
     * Member variables
     */
    ActionDispatcher actionDispatcher;

    /*
     * Constructors
     */

    public PostcardImageView(Context context) {
        super(context);
    }

    public PostcardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostcardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Lifecycle methods
     */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        scrollView = (ScrollView) findViewById(R.id.cardScrollView);
        mainLayout = (RelativeLayout) findViewById(R.id.cardMainLayout);
        backgroundImage = (ImageView) findViewById(R.id.cardBackgroundImage);
        editText = (AutoResizeEditText) findViewById(R.id.cardPostcardEditText);

        // disable fading at layout's edges
        scrollView.setVerticalFadingEdgeEnabled(false);
        // Lets KeyboardTouchListener move focus here from the edit text when it hides the
        // keyboard.
        backgroundImage.setFocusableInTouchMode(true);
        backgroundImage.setClickable(true);

        backgroundImage.setOnTouchListener(new KeyboardTouchListener(this));

        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font.ttf");
            editText.setTypeface(tf);
        }

        if (TalkingFriendsApplication.isDebugMode()) {
            // Translucent red shows the edit text's bounds in debug builds.
            editText.setBackgroundColor(0x55ff0000);
        }
    }

    // scales the text area from the nodpi postcard dimensions to the parent size
    private void layoutViews() {

        final int backImageWidth = parentWidth;
        final int backImageHeight = parentHeight;

        final int textMarginLeft = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardTextMarginLeft);
        final int textMarginTop = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardTextMarginTop);
        final int textWidth = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardTextWidth);
        final int textHeight = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardTextHeight);
        final int overlayImageWidth = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardWidth);
        final int overlayImageHeight = getResources().getDimensionPixelOffset(
                R.dimen.nodpiPostcardHeight);

        // Example: a parent 480 wide over a 960-wide nodpi postcard gives ratioX 0.5, so a
        // 600-pixel text width becomes 300 and a 100-pixel left margin 50; the int casts truncate.
        final float ratioX = (float) backImageWidth / overlayImageWidth;
        final float ratioY = (float) backImageHeight / overlayImageHeight;

        RelativeLayout.LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.width = (int) (textWidth * ratioX);
        params.height = (int) (textHeight * ratioY);

        params.leftMargin = (int) (textMarginLeft * ratioX);

        Main main = (Main) TalkingFriendsApplication.getMainActivity();

        // Registers for size changes while Main's screenHeight still equals the display height, so
        // invoke can lay out again when that changes; recycle removes the registration.
        if (main.screenHeight == main.displayMetrics.heightPixels) {
            main.addSizeListener(this);
        }
        final int textMarginTopRatio = (int) (textMarginTop * ratioY);
        params.topMargin = textMarginTopRatio;
        // A nonzero offsetY lowers the top margin by half the gap between display height and
        // screenHeight, plus offsetY; display 800, screenHeight 760 and offsetY 10 raise the text
        // 30 pixels.
        if (main.offsetY != 0) {
            params.topMargin = params.topMargin
                    - (int) ((main.displayMetrics.heightPixels - main.screenHeight) / 2 + main.offsetY);
        }
        editText.setMaxTextSize(getResources().getDimensionPixelOffset(R.dimen.postcardTextSize));

        editText.requestLayout();

        // The layout and background image take exactly the parent size, the same size the ratios
        // were computed from.
        mainLayout.getLayoutParams().width = backImageWidth;
        mainLayout.getLayoutParams().height = backImageHeight;
        mainLayout.requestLayout();

        backgroundImage.getLayoutParams().width = backImageWidth;
        backgroundImage.getLayoutParams().height = backImageHeight;
        backgroundImage.requestLayout();
    }

    /*
     * Public interface for PostcardImageView
     */

    public final void bind(PostcardItem postcard, ActionDispatcher actionDispatcher) {
        this.actionDispatcher = actionDispatcher;

        // Shows the item's image resource, while the bitmap capture in NodpiPostcardImageView uses
        // its background resource.
        backgroundImage.setImageResource(postcard.getImageResource());

        editText.setText(postcard.getText());
        // Puts the cursor after the last character.
        editText.setSelection(editText.getText().length());

        layoutViews();

    }

    /**
     * Afterwards backgroundImage and editText are null, so bind, getText, focusEditText and
     * further layout cannot be used on this view; PostcardPagerAdapter calls it only after
     * removing the view from the pager.
     */
    public final void recycle() {

        backgroundImage.setImageDrawable(null);
        backgroundImage = null;
        editText = null;

        ((Main) TalkingFriendsApplication.getMainActivity()).removeSizeListener(this);
    }

    public final void focusEditText() {
        editText.setSelection(editText.getText().length());

        // requestFocusFromTouch takes focus even in touch mode, before the keyboard is shown for
        // the edit text.
        editText.requestFocusFromTouch();

        DensityUtil.showSoftKeyboard(getContext(), editText);
    }

    /**
     * Returns the live, possibly edited text, unlike PostcardItem.getText, which keeps the
     * constructor text.
     */
    public final String getText() {
        return editText.getText().toString();
    }

    public void setAutoResizeEditTextText(String text) {
        editText.setText(text);
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /**
     * Size-listener callback from Main; reruns layoutViews with the stored parent size.
     */
    @Override
    public final void invoke() {
        layoutViews();
    }

}
