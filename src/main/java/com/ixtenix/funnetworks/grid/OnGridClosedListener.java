/*
 * A single no-argument callback, onGridClosed, for listeners to implement.
 */
package com.ixtenix.funnetworks.grid;

public interface OnGridClosedListener {

    void onGridClosed();
}
