/*
 * Wraps one add-on download request and passes the worker's callbacks on to the caller's listener.
 * Each callback is posted as a Runnable to the engine handler, so the listener runs on that
 * handler's thread and not on the worker. Progress is combined into one 0–100 figure and throttled
 * before it reaches the notification and the listener.
 */
package com.ixtenix.talkingfriends.download;

import com.ixtenix.engine.Engine;
import com.ixtenix.talkingfriends.addon.AddOn;

public final class AddOnDownloadItem implements DownloadListener {
    
    /**
     * The cancel, error and finish callbacks set this on the handler thread, and the worker polls
     * it in its copy loops; volatile makes that cross-thread write visible.
     */
    volatile boolean cancelled = false;
    private boolean finished = false;
    DownloadListener listener;
    AddOn addOn;
    private int progress;
    private AddOnType type = AddOnType.ADDON;
    private long lastCallbackTime;
    private final AddOnDownloader downloader;
    

    public AddOnDownloadItem(AddOnDownloader addOnDownloader, AddOn addOn, DownloadListener listener) {
    	this.downloader = addOnDownloader;
        this.addOn = addOn;
        this.listener = listener;
    }

	@Override
	public final void onStart() {
	    Engine.getInstance().handler.post(new StartCallback(this));
	}

	@Override
	public final void onProgress(int current, boolean extracting) {
		// overall progress: downloading is the first half, extracting the second
		this.progress = Math.round(((extracting ? 100 : 0) + current) / 2.0f);


        // update the notification at most every 2 seconds
        long time = System.currentTimeMillis();
        // The timestamp lives on the downloader, so every item shares the 2 s limit. The
        // notification gets the combined figure, while the listener gets the raw stage value.
        if (downloader.lastNotifyTime + 2000 < time) {           
        	downloader.updateProgress(progress);
        	downloader.lastNotifyTime = time;
        }
        
        // post a progress callback at most every 250 ms
        if (lastCallbackTime + 250 < time) {
        	Engine.getInstance().handler.post(new ProgressCallback(this, current, extracting));
            lastCallbackTime = time;
        }
	}

    @Override
    public final void onError(Exception error) {
        Engine.getInstance().handler.post(new ErrorCallback(this, error));
    }

    @Override
    public final void onFinish() {
    	Engine.getInstance().handler.post(new FinishCallback(this));
    }
    
    @Override
    public final void onCancel() {
        Engine.getInstance().handler.post(new CancelCallback(this));
    }

	public final AddOn getAddOn() {
		return addOn;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

    public final AddOnType getType() {
        return type;
    }

}
