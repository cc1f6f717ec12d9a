/*
 * Declares one no-argument callback that is invoked for its side effect.
 */
package com.ixtenix.angelasvalentine;

public interface ActionCallback {
    void invoke();
}
