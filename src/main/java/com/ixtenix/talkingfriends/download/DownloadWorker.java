/*
 * A background thread that takes items from the head of the shared queue under its lock and
 * downloads each in turn, showing a progress notification first when enabled. It exits once the
 * queue is empty, including after clearQueue empties it on an error. It then shows one result
 * notification.
 */
package com.ixtenix.talkingfriends.download;

final class DownloadWorker extends Thread {
    
    final AddOnDownloader downloader;
    
    DownloadWorker(AddOnDownloader downloader) {
        super();
        this.downloader = downloader;
    }
    
    @Override
    public final void run() {
    	AddOnDownloadItem item = null;
        do {
        	synchronized (downloader.queue) {
				if (downloader.queue.isEmpty()) {
					break;
				}
				item = downloader.queue.removeFirst();
			}
        	
        	if (downloader.showNotifications) {
	        	downloader.showProgressNotification(downloader.downloadingTitle);
        	}
        	downloader.downloadAddOn(item);
        	downloader.busy = false;
        } while (true);
        
        if (downloader.showNotifications) {
        	downloader.showResultNotification(downloader.finishedTitle, downloader.finishedText);
        }
    }
}
