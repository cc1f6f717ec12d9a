/*
 * Adapts the soft view to a share sheet. canShow is tied to hasRequiredData, the show, hide and
 * shown state are exposed under the sheet's own names, and the back key is routed to the onBack
 * hook, which declines it by default.
 */
package com.ixtenix.funnetworks.ui;

/**
 * A share sheet shown as a soft view. It can be shown only with the data it shares.
 */
public abstract class ShareDialogBase extends SoftViewController {

    @Override
    public boolean canShow() {
        return hasRequiredData();
    }

    protected abstract boolean hasRequiredData();

    public void display() {
        show();
    }

    public final boolean isShowing() {
        return isShown();
    }

    public final boolean isOpen() {
        return isShown();
    }

    public final void dismiss() {
        hide();
    }

    /**
     * One step back inside the sheet, as the back key does.
     */
    public final void stepBack() {
        // Does nothing while the sheet is hidden, because handleBack checks isShown first.
        handleBack();
    }

    @Override
    protected final boolean onBackPressed() {
        // This method is final, so subclasses change back behaviour only through onBack.
        return onBack();
    }

    protected boolean onBack() {
        return false;
    }
}
