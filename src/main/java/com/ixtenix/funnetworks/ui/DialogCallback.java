/*
 * Adds positive and negative answers to CancelCallback's cancel, giving three outcomes.
 */
package com.ixtenix.funnetworks.ui;

public interface DialogCallback extends CancelCallback {

    void onPositive();

    void onNegative();
}
