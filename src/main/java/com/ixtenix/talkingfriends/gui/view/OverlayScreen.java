/*
 * Shows an instructions overlay on the main activity. setContent stores the picture, text and
 * listener, and showView calls the inherited show; onShow, an override of ScreenView, inflates the
 * layout, fills it and attaches it. Confirming, tapping the background and pressing back all hide
 * the overlay first and then report onBuy or onDismiss to the stored listener. setContent must
 * therefore be called with a non-null listener before the overlay can be answered.
 */
package com.ixtenix.talkingfriends.gui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.ScreenView;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * An instructions overlay over the main screen (the child-mode purchase instructions): a picture,
 * a text and a button. The button confirms (onBuy); a tap beside the box or back closes it
 * (onDismiss).
 */
public class OverlayScreen extends ScreenView {

    final MainProxy main;
    private final int layoutId;
    private int drawableId;
    private int textId;
    private InstructionsListener listener;
    private View view;

    public OverlayScreen(MainProxy main, int layoutId) {
        this.main = main;
        this.layoutId = layoutId;
    }

    public void setContent(int drawableId, int textId, InstructionsListener listener) {
        this.drawableId = drawableId;
        this.textId = textId;
        this.listener = listener;
    }

    public void showView() {
        show();
    }

    @Override
    protected void onShow() {
        view = View.inflate(main, layoutId, null);
        ((ImageView) view.findViewById(R.id.buyModeOnIcon)).setImageResource(drawableId);
        ((TextView) view.findViewById(R.id.buyModeOnText)).setText(textId);
        view.findViewById(R.id.buyModeOnCheckbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is copied to a local and the overlay is hidden first, so it is
                // already removed when onBuy runs.
                InstructionsListener answer = listener;
                hide();
                answer.onBuy();
            }
        });
        // A tap on the root view, outside the confirm button, is treated like back and ends in
        // onDismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        attach(main, view);
    }

    @Override
    protected void onHide() {
        ((ViewGroup) main.findViewById(android.R.id.content)).removeView(view);
        // Clearing the reference drops the old view, so the next onShow inflates a fresh one.
        view = null;
    }

    @Override
    public boolean handleBack() {
        InstructionsListener answer = listener;
        hide();
        answer.onDismiss();
        return true;
    }
}
