/*
 * Callback for one download: started, progress in percent, then finished, failed or cancelled.
 */
package com.ixtenix.talkingfriends.download;

/**
 * Receives the stages of one add-on download and install.
 */
public interface DownloadListener {

    void onStart();

    /**
     * extracting tells whether percent measures the unpack stage and not the download.
     */
    void onProgress(int percent, boolean extracting);

    void onFinish();

    void onError(Exception cause);

    void onCancel();
}
