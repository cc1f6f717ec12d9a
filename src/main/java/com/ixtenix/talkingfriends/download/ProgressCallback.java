package com.ixtenix.talkingfriends.download;

/**
 * Delivers the raw stage percent; stage2 true means extracting, false downloading.
 */
final class ProgressCallback implements Runnable {
    
    final AddOnDownloadItem item;
    final int progress;
    final boolean stage2;
    
    ProgressCallback(AddOnDownloadItem i, int p, boolean s) {
        item = i;
        progress = p;
        stage2 = s;
    }

    @Override
    public void run() {
        item.listener.onProgress(progress, stage2);
    }
}
