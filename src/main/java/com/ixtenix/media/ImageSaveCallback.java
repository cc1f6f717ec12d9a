/*
 * Lets a gallery save report when the media scanner has indexed the copy, and later hand out its
 * content uri.
 */
package com.ixtenix.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Told when an image saved into the gallery has been scanned; then gives its content uri.
 */
public interface ImageSaveCallback extends MediaScannerConnection.OnScanCompletedListener {
    Uri getUri();
}
