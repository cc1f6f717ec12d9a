/*
 * Adapts ScreenView's show and hide hooks to onOpen and onClose, and sends Back to requestClose.
 * It also gives subclasses page switching over the categoryFlipper they create.
 */
package com.ixtenix.talkingfriends.gui;

import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.ixtenix.funnetworks.ui.ScreenView;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * A full screen opened over the main screen (MainProxy.openScreen): onOpen builds it when shown,
 * onClose takes it down when hidden.
 */
public abstract class BaseScreen extends ScreenView {

    protected final MainProxy activity;

    /**
     * The screen's pages; set by the screen when it builds its view.
     */
    protected ViewFlipper categoryFlipper;

    protected BaseScreen(MainProxy activity) {
        this.activity = activity;
    }

    /**
     * final keeps the open and close hooks on every show, so subclasses put their work in onOpen
     * and onClose instead.
     */
    @Override
    protected final void onShow() {
        onOpen();
    }

    @Override
    protected final void onHide() {
        onClose();
    }

    /**
     * Back asks the screen to close.
     */
    @Override
    public boolean handleBack() {
        // true tells the caller that Back was consumed here.
        requestClose();
        return true;
    }

    /**
     * Shows the page at once.
     */
    protected void showChild(int index) {
        showChildAnimated(index, null, null);
    }

    /**
     * Shows the page with the animations, in for the new page and out for the old one.
     */
    protected void showChildAnimated(int index, Animation in, Animation out) {
        // null animations switch pages with no transition. categoryFlipper must be set before any
        // page is shown.
        categoryFlipper.setInAnimation(in);
        categoryFlipper.setOutAnimation(out);
        categoryFlipper.setDisplayedChild(index);
    }

    protected abstract void onOpen();

    protected abstract void onClose();

    protected abstract void requestClose();
}
