/*
 * Runs on the engine handler: it sets the item's cancelled flag, which the worker polls, then
 * calls the listener's onCancel.
 */
package com.ixtenix.talkingfriends.download;

final class CancelCallback implements Runnable {
    
    final AddOnDownloadItem item;
    
    CancelCallback(AddOnDownloadItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.cancelled = true;

        item.listener.onCancel();
    }
}
