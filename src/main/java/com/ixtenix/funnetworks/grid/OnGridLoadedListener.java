/*
 * A single no-argument callback, onGridLoaded, for listeners to implement.
 */
package com.ixtenix.funnetworks.grid;

public interface OnGridLoadedListener {

    void onGridLoaded();
}
