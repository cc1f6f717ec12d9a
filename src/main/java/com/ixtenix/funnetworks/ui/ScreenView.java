package com.ixtenix.funnetworks.ui;

/**
 * A screen or soft view shown over the main screen. show and hide run their hook only on a
 * change, so showing twice or hiding twice does nothing the second time.
 */
public abstract class ScreenView {

    private boolean shown;

    public boolean canShow() {
        return true;
    }

    public final void show() {
        if (!shown) {
            shown = true;
            onShow();
        }
    }

    public final void hide() {
        if (shown) {
            shown = false;
            onHide();
        }
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * The back key while this view is shown; true when it was used.
     */
    public abstract boolean handleBack();

    protected abstract void onShow();

    protected abstract void onHide();
}
