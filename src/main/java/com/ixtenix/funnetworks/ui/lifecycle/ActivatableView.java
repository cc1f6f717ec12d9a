/*
 * A two-call contract that switches a page's input on and off.
 */
package com.ixtenix.funnetworks.ui.lifecycle;

/**
 * A page that takes input only while active.
 */
public interface ActivatableView {

    void activate();

    void deactivate();
}
