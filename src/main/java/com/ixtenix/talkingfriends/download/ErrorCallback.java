/*
 * Runs on the engine handler: it sets the item's cancelled flag, so isCancelled reads true, then
 * passes the exception to the listener.
 */
package com.ixtenix.talkingfriends.download;

final class ErrorCallback implements Runnable {
    
    final AddOnDownloadItem item;
    final Exception error;
    
    ErrorCallback(AddOnDownloadItem item, Exception error) {
        this.item = item;
        this.error = error;
    }

    @Override
    public void run() {
        item.cancelled = true;

        item.listener.onError(error);
    }
}
