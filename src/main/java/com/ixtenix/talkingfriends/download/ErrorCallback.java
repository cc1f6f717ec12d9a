package com.ixtenix.talkingfriends.download;

/**
 * Marks the item cancelled, then passes the error to the listener.
 */
final class ErrorCallback implements Runnable {
    
    final AddOnDownloadItem item;
    final Exception error;
    
    ErrorCallback(AddOnDownloadItem i, Exception e) {
        item = i;
        error = e;
    }

    @Override
    public void run() {
        item.cancelled = true;

        item.listener.onError(error);
    }
}
