/*
 * AddOnDownloadItem posts this at most every 250 ms. It runs on the engine handler, where it hands
 * the stored stage value and extracting flag to the listener.
 */
package com.ixtenix.talkingfriends.download;

/**
 * Delivers the raw percent of the stage, extracting or downloading.
 */
final class ProgressCallback implements Runnable {
    
    final AddOnDownloadItem item;
    final int progress;
    final boolean extracting;
    
    ProgressCallback(AddOnDownloadItem item, int progress, boolean extracting) {
        this.item = item;
        this.progress = progress;
        this.extracting = extracting;
    }

    @Override
    public void run() {
        item.listener.onProgress(progress, extracting);
    }
}
