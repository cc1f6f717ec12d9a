/*
 * IOException subtype, so a cancel travels along the normal I/O error path while callers can still
 * catch it on its own.
 */
package com.ixtenix.util;

import java.io.IOException;

/**
 * Thrown when an upload is cancelled while (or before) its body is written.
 */
public class UploadCancelledException extends IOException {
    public UploadCancelledException() {
        super("Upload cancelled");
    }
}
