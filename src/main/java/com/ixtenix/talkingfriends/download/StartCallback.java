/*
 * Runs on the engine handler and calls the listener's onStart; downloadAddOn posts it before its
 * HTTP request.
 */
package com.ixtenix.talkingfriends.download;

final class StartCallback implements Runnable {
    
    final AddOnDownloadItem item;
    
    StartCallback(AddOnDownloadItem item) {
        this.item = item;
    }
    
    @Override
    public void run() {
        item.listener.onStart();
    }
}
