/*
 * NetworkState.refresh calls it on the main thread after sampling the network.
 */
package com.ixtenix.funnetworks.check;

/**
 * Runs a periodic check.
 */
public interface CheckListener {
    void onCheck();
}
