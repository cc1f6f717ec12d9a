/*
 * A single onCancel hook, which DialogCallback extends with two answers.
 */
package com.ixtenix.funnetworks.ui;

public interface CancelCallback {

    void onCancel();
}
