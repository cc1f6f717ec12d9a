/*
 * Runs on the engine handler: it sets the item's cancelled flag, then calls the listener's
 * onFinish.
 */
package com.ixtenix.talkingfriends.download;

final class FinishCallback implements Runnable {
    
    final AddOnDownloadItem item;
    
    FinishCallback(AddOnDownloadItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.cancelled = true;

        item.listener.onFinish();
    }
}
