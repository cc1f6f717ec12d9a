/*
 * Builds a vertical label-over-bar layout in code. The bar and a centred spinner share one frame,
 * and showWaiting and showPercentage switch between them. setPercentage stores a clamped value,
 * drives the clipped fill layer and rewrites the label. setDrawables must come before the bar
 * shows anything.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A labelled progress bar: the bar drawn from a track, a fill clipped to the percentage and a
 * mask on top, or a spinner while waiting.
 */
public class O7ProgressBar extends LinearLayout {

    private final TextView text;
    private final ImageView bar;
    private final ProgressBar spinner;
    /**
     * Starts empty so updateText never joins a null label.
     */
    private String progressText = "";
    private int percentage;
    /**
     * false means the spinner mode: the label shows no percentage.
     */
    private boolean showPercentage;

    public O7ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(context);
        bar = new ImageView(context);
        bar.setScaleType(ImageView.ScaleType.FIT_XY);
        frame.addView(bar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        frame.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDrawables(Resources resources, int trackId, int fillId, int maskId) {
        // Clips the fill from the left, so the level shows that share of its width.
        Drawable fill = new ClipDrawable(resources.getDrawable(fillId, null), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // The layer order matters: index 1 must be the fill, since setPercentage finds it there.
        bar.setImageDrawable(new LayerDrawable(new Drawable[] {resources.getDrawable(trackId, null), fill,
                resources.getDrawable(maskId, null)}));
        // Applies the stored percentage to the new layers, so a value set before them is not lost.
        setPercentage(percentage);
    }

    public void setProgressText(int resId) {
        progressText = getResources().getString(resId);
        updateText();
    }

    /**
     * The spinner, for a progress not known yet.
     */
    public void showWaiting() {
        showPercentage = false;
        // INVISIBLE keeps the bar's space in the frame, so the layout does not jump when the
        // spinner shows.
        bar.setVisibility(INVISIBLE);
        spinner.setVisibility(VISIBLE);
        updateText();
    }

    public void showPercentage() {
        showPercentage = true;
        spinner.setVisibility(GONE);
        bar.setVisibility(VISIBLE);
        updateText();
    }

    public void setPercentage(int percentage) {
        // Clamped to 0..100: 150 becomes 100, and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        Drawable d = bar.getDrawable();
        // Before setDrawables there is no drawable; only the value and the label are updated then.
        if (d != null) {
            // The fill layer's level runs from 0 to 10000.
            ((LayerDrawable) d).getDrawable(1).setLevel(this.percentage * 100);
            bar.invalidate();
        }
        updateText();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void updateText() {
        // With the percentage shown, label "Loading" and 42 give "Loading 42%".
        text.setText(showPercentage ? progressText + " " + percentage + "%" : progressText);
    }
}
