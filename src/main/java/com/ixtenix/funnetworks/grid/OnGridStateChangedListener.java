/*
 * A callback that receives a named boolean state together with its new value.
 */
package com.ixtenix.funnetworks.grid;

public interface OnGridStateChangedListener {

    void onStateChanged(String name, boolean value);
}
