/*
 * Callback pair for an upload: onTotalSize is told the size once, and onProgress is told the
 * running count of bytes written.
 */
package com.ixtenix.util;

/**
 * Told how many bytes of an upload there are in all and how many are written so far.
 */
public interface ProgressListener {
    void onProgress(float bytesWritten);

    void onTotalSize(float totalBytes);
}
