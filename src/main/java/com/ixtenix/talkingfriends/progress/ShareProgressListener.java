/*
 * Callbacks for a share upload: its maximum progress, progress updates, and success or failure.
 */
package com.ixtenix.talkingfriends.progress;

/**
 * Told the progress of a share upload.
 */
public interface ShareProgressListener {
    void setMaxProgress(double max);

    void updateProgress(double percent);

    void onUploadCompleted();

    void onUploadFailed();
}
