/*
 * Receives the press, then the release, of a button zone.
 */
package com.ixtenix.engine.touchzone;

public interface ButtonListener {

    public void press();

    public void release();
}
