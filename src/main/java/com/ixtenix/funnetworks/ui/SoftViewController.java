/*
 * Sits between ScreenView and the concrete soft views. Back and close reach their hooks only while
 * the view is shown. By default back is declined and close simply hides.
 */
package com.ixtenix.funnetworks.ui;

/**
 * A soft view: a controller that puts its view over the main screen while shown and lets its
 * own flow decide what back and close do.
 */
public abstract class SoftViewController extends ScreenView {

    @Override
    public boolean handleBack() {
        // Short-circuits, so a hidden view never runs onBackPressed and reports the key as unused.
        return isShown() && onBackPressed();
    }

    /**
     * Asks the shown view to close; the onClose hook decides how.
     */
    public final void close() {
        if (isShown()) {
            onClose();
        }
    }

    protected void onClose() {
        hide();
    }

    protected boolean onBackPressed() {
        return false;
    }
}
