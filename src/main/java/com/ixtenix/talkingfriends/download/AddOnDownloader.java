/*
 * Keeps a queue of add-on requests that a background DownloadWorker drains, calling downloadAddOn
 * for each one. Install state comes from marker files named after the URL's last segment plus
 * ".sd": the marker built with no version suffix means installed, and a versioned one means an
 * older install. downloadAddOn streams the zip over HTTP and resumes with a Range header. It then
 * checks free space, unpacks the zip and reports through the item's callbacks, and any failure
 * clears the whole queue. The notification objects and the last update time are shared between the
 * worker thread and the item callbacks.
 */
package com.ixtenix.talkingfriends.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.AndroidException;
import android.widget.RemoteViews;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnUrlBuilder;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads add-on zips on a background worker, resumes partial files and unpacks them. It then
 * writes a ".sd" marker file, which is the installed flag. Whether the app is away decides how
 * the final notification looks.
 */
public class AddOnDownloader implements EventListener {
	private static final String tag = AddOnDownloader.class.getName();
	
    protected MainProxy mainProxy;
    private AddOnUrlBuilder urlBuilder;
    /**
     * enqueue sets this when it starts a worker. The worker clears it after each item, and
     * clearQueue clears it too.
     */
    boolean busy;
    
    private int iconResId;
	private NotificationManager notificationManager;
	private Notification notification;
	
	private int notificationId;
	/**
	 * When true, the worker shows a progress notification before each item and one result
	 * notification once the queue is empty.
	 */
	boolean showNotifications;

	String downloadingTitle;
	String finishedTitle;
	String finishedText;

	/**
	 * The free space needed is this many times the full zip size, minus the bytes already on disk.
	 */
	private int sizeMultiplier;
	private int progressMax;

	private boolean appAway;
	
	/**
	 * When getVopt() is null the add-on goes into an "animations" subfolder; otherwise it goes
	 * into the storage dir itself. Markers, downloads and uninstall all use this same choice, so
	 * they always agree.
	 */
	private static final File getDownloadDir(boolean animationsSubfolder) {
	    return animationsSubfolder ? new File(TalkingFriendsApplication.getStorageDir(), "animations/") : TalkingFriendsApplication.getStorageDir();
	}

	/**
	 * Maps an entry name to a File under dir and throws IOException if the canonical path is
	 * neither dir nor inside it. Example: with dir /s/animations, "../x.png" resolves to /s/x.png
	 * and is rejected, and the extraction catch then deletes the zip and clears the queue.
	 */
	private static File resolveEntry(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The separator suffix stops a sibling such as /s/animations2 from passing a plain prefix
		// test.
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
		return target;
	}
	
	/**
	 * AddOnDownloadItem.onProgress reads and writes this so that all items together get at most
	 * one notification update per 2 s.
	 */
	protected long lastNotifyTime;
	/**
	 * Guarded by synchronizing on the list itself. Items are added at the tail and the worker
	 * takes them from the head.
	 */
	LinkedList<AddOnDownloadItem> queue;
    private Thread worker;
	/**
	 * Set when downloadAddOn starts and cleared on finish, cancel or clearQueue, so enqueue can
	 * refuse a request for the add-on in progress.
	 */
	private String currentAddOnId;
    
	/**
	 * Folder names skipped when uninstalling an add-on.
	 */
	private Set<String> ignoredDirNames;

	/**
	 * Builds the downloader and registers it for the network events -1, -2 and -6.
	 */
	public AddOnDownloader(MainProxy mainProxy, EventBus eventBus, AddOnUrlBuilder urlBuilder) {
		this.mainProxy = mainProxy;
		this.urlBuilder = urlBuilder;
		queue = new LinkedList<AddOnDownloadItem>();
		ignoredDirNames = Collections.emptySet();
		iconResId = android.R.drawable.stat_sys_download_done;
		notificationId = R.layout.download_progress;
		showNotifications = true;
		downloadingTitle = mainProxy.getString(R.string.downloading);
		finishedTitle = mainProxy.getString(R.string.download_finished_title);
		finishedText = mainProxy.getString(R.string.download_finished_text);
		// room for the zip and its unpacked files
		sizeMultiplier = 2;
		// addListener checks the calling thread, so this constructor must run on the thread that
		// created the bus or it throws IllegalStateException.
		eventBus.addListener(-1, this);
		eventBus.addListener(-2, this);
		eventBus.addListener(-6, this);
	}
	
    @Override
	public final void onEvent(int eventId, Object params) {
		// -6 (the app left) and -2 mark the user as away and -1 (the app back) as present; other
		// IDs are ignored. The flag only selects what showResultNotification shows.
		switch (eventId) {
			case -6:
			case -2:
				appAway = true;
				break;
			case -1:
				appAway = false;
				break;
		}
	}
    
    public final InstallState getInstallState(AddOn addOn) {
        if (getMarkerFile(addOn, null).exists()) {
            return InstallState.INSTALLED;
        } else if (getInstalledVersion(addOn) > 0) {
        	return InstallState.INSTALLED_BUT_UPDATABLE;
        } else {
            return InstallState.NOT_INSTALLED;
        }
    }
    
    /**
     * Takes the newest version from getAnimationUrls() with ".zip" removed, then counts down to 1
     * looking for a versioned marker. Example: "3.zip" checks 3.zip, 2.zip and 1.zip in that
     * order. A parse failure or a value of 1 or less returns 0 without checking.
     */
    private int getInstalledVersion(AddOn addOn) {
    	int newestDownloadedVersion;
    	int latestReleasedVersion;
    	try {
    		latestReleasedVersion = Integer.parseInt(addOn.getAnimationUrls().replace(".zip", ""));
    	} catch (Exception e) {
    		latestReleasedVersion = 1;
    	}
    	
    	if (latestReleasedVersion > 1) {
    		for (newestDownloadedVersion = latestReleasedVersion; newestDownloadedVersion > 0; newestDownloadedVersion--) {
        		if (getMarkerFile(addOn, newestDownloadedVersion + ".zip").exists()) {
        			return newestDownloadedVersion;
        		}
        	}
    	}
		return 0;
	}

	/**
	 * Example: a URL ending in "/x.zip" gives the marker "x.zip.sd" in the matching download dir.
	 */
	private File getMarkerFile(AddOn addOn, String versionSuffix) {
    	String url = urlBuilder.getAnimationUrl(addOn, versionSuffix);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return new File(getDownloadDir(addOn.getVopt() == null), fileName + ".sd");
	}

	/**
	 * Returns false when the unversioned marker is missing. Each subfolder not in ignoredDirNames
	 * is checked for a folder named after the add-on ID, whose files and then the folder itself
	 * are deleted. The marker is deleted last, so an interrupted uninstall still reads as
	 * installed.
	 */
	public final boolean uninstall(AddOn addOn) {
		File marker = getMarkerFile(addOn, null);
        if (!marker.exists()) {
        	return false;
        }
        
		//Remove any animation files
        File[] files = getDownloadDir(addOn.getVopt() == null).listFiles();
		for (File file : files) {
        	if (!file.isDirectory() || ignoredDirNames.contains(file.getName())) {
        		continue;
        	}
        	File animDir = new File(file, addOn.getId());
        	if (animDir.exists()) {
        		File[] pngs = animDir.listFiles();
	        	for (File png : pngs) {
					png.delete();
				}
	        	animDir.delete();
        	}
        }
        
        marker.delete();

        return true;
    }

    /**
     * Adds download request to download queue.
     * @return true if download queue accepted the request, false otherwise.
     */
    public final boolean enqueue(AddOnDownloadItem item) {
        // Three cases refuse the request: the add-on is already installed, its ID is already
        // queued, or its ID is the one being downloaded.
        if (getInstallState(item.getAddOn()) == InstallState.INSTALLED) {
        	return false;
        }
        
        synchronized (queue) {
            for (AddOnDownloadItem i : queue) {
            	if (i.getAddOn().getId().equals(item.getAddOn().getId())) {
            		return false;
            	}
			}
        }
        
        if (currentAddOnId != null && currentAddOnId.equals(item.getAddOn().getId())) {
	    	return false;
	    }
	    
	    if (getInstallState(item.getAddOn()) == InstallState.INSTALLED_BUT_UPDATABLE) {
	    	File marker = getMarkerFile(item.getAddOn(), getInstalledVersion(item.getAddOn()) + ".zip");
	    	marker.delete();
	    }
        
        synchronized (queue) {
        	queue.add(item);
		}
        
        // if a worker is already processing the queue, the item is downloaded when it gets its turn
        if (queue.isEmpty() || !busy) {
        	this.busy = true;
    		this.worker = new DownloadWorker(this);
            this.worker.setPriority(Thread.MIN_PRIORITY);
            this.worker.start();
		}
        
        return true;
    }
    
    /**
     * onCancel only posts a CancelCallback, so listeners hear about it later on the handler
     * thread. The item in progress is no longer in the queue; its caller reports onError to it.
     */
    private void clearQueue() {
    	// cancel all queued items and reset the download state
    	synchronized (queue) {
		    for (AddOnDownloadItem item : queue) {
		    	item.onCancel();
		    }
		    this.busy = false;
		    this.currentAddOnId = null;
		    queue.clear();
		}
    }

    /**
     * Runs on the worker thread. It returns true on success or on cancel, and on cancel the
     * partial zip is kept so the next attempt resumes. It returns false after an error, which has
     * already been reported to the item and has cleared the queue.
     */
    boolean downloadAddOn(AddOnDownloadItem item) {
    	currentAddOnId = item.getAddOn().getId();
        
        // initialize paths and such
        String zipUrl = urlBuilder.getGiftAnimationUrl(item);
        String zipFileName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
        File dir = getDownloadDir(item.getAddOn().getVopt() == null);
        File marker = getMarkerFile(item.getAddOn(), null);
        item.onStart();
        dir.mkdirs();

        // try to download & unzip
        try {

            // setup http client with timeouts and such
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection );
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket );
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            // do http request, maybe with byte range for resuming broken download
            HttpGet request = new HttpGet(zipUrl);
            
            File zipFile = new File(dir, zipFileName);
            
            // Resumes from the current file length; for example, a 4096-byte partial file sends
            // "bytes=4096-".
            if (zipFile.exists()) {
        		request.addHeader("Range","bytes=" + (zipFile.exists() ? zipFile.length() : 0) + "-");
        	}
		    HttpResponse response = httpclient.execute(request);

		    // check if we've got it all (byte range exception)
            if (response.getStatusLine().getStatusCode() == 416) {
            	// A 416 is taken to mean the local zip is already complete, so the request is
            	// dropped and control falls through to unpacking the existing file.
            	request.abort();
            } else if (response.getStatusLine().getStatusCode() == 200
            		|| response.getStatusLine().getStatusCode() == 206) {
	            // A 200 carries the whole file (the range was ignored), so a partial zip starts over.
	            if (response.getStatusLine().getStatusCode() == 200) {
	            	zipFile.delete();
	            }
		
	            // check storage status
	        	double length = (zipFile.exists() ? zipFile.length() : 0) + response.getEntity().getContentLength();
	        	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
	        	// The long cast comes before the multiply, so blocks times block size is computed
	        	// in long.
	        	long availableSpace = (long)stat.getAvailableBlocks() * stat.getBlockSize();
	        	if (availableSpace < (length * sizeMultiplier)
	        			- (zipFile.exists() ? zipFile.length() : 0)) {
	        		request.abort();
	        		// notify addon downloader queue item
	        			item.onError(new AndroidException());
	        			clearQueue();
	        			return false;
	        	}
	            
	            // connect input stream to response
	            InputStream is = response.getEntity().getContent();
	            BufferedInputStream bis = new BufferedInputStream(is, 4096);
	            // Opened in append mode so that a 206 body lands after the existing bytes.
	            FileOutputStream fos = new FileOutputStream(zipFile, true);
	            BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
	        	byte[] data = new byte[4096];
	        	int count;
	        	int progress = 0;
	        	// Progress counts the bytes already on disk, so a resumed download starts part
	        	// way: 4 of 10 MB is 40%. onProgress fires only when the whole percent rises.
	        	long totalRead = zipFile.exists() ? zipFile.length() : 0;
	            while ((count = bis.read(data)) != -1) {
	            	// Checked once per 4 KB chunk. Clearing currentAddOnId lets the same add-on be
	            	// queued again.
	            	if (item.isCancelled()) {
	            		request.abort();
	            		fos.close();
	            		currentAddOnId = null;
	            		return true;
	            	}
            		fos.write(data, 0, count);
            		totalRead += count;
            		int currentProgress = (int)Math.round((totalRead / length) * 100.0);
            		if (currentProgress > progress) {
            			item.onProgress(currentProgress, false);
            			progress = currentProgress;
            		}
	            }
	            // close streams
	            bos.close();
	            fos.close();
	            bis.close();
	            is.close();
            } else {
            	request.abort();
            	item.onError(new FileNotFoundException());
            	clearQueue();
            	return false;
            }
        } catch (Exception e) {
        	// notify addon downloader queue item then we're not busy anymore
        	item.onError(e);
    		clearQueue();
        	return false;
        }

        // extract zip file
        try {
            // Reopened by name because the file may come from this run or, on the 416 path, from
            // an earlier one.
            ZipFile zipFile = new ZipFile(new File(dir, zipFileName));
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            // Progress is entryNo over size(), which counts folders too. Example: with 8 entries,
            // the second extracted file gives round(2/8 × 100) = 25.
            int count = zipFile.size();
            int progress = 0;
        	item.onProgress(progress, true);
        	// Go through all the entries
            int entryNo = 0;
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                // if entry is a file, extract it
                if (!entry.isDirectory() && entry.getName().contains(".")) {
                    InputStream entryIs = zipFile.getInputStream(entry);
                    // Names ending in .jpg, .png or .wav get ".sd" appended, so "x/a.png" becomes
                    // "x/a.png.sd"; other names are kept.
                    FileOutputStream fos = new FileOutputStream(resolveEntry(dir, entry.getName() + (entry.getName().endsWith(".jpg")
                    		|| entry.getName().endsWith(".png")
                    		|| entry.getName().endsWith(".wav") ? ".sd" : "")));
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                    byte[] data = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = entryIs.read(data)) != -1) {
                        // A cancel here writes no unversioned marker, so the add-on does not read
                        // as installed.
                        if (item.isCancelled()) {
                            fos.close();
                            entryIs.close();
                            zipFile.close();
                            currentAddOnId = null;
                            return true;
                        }
                        fos.write(data, 0, bytesRead);
                    }
                    bos.close();
                    fos.close();
                    entryIs.close();
                    entryNo++;
                    int currentProgress = (int)Math.round(((double)entryNo / count) * 100.0);
            		if (currentProgress > progress) {
            			item.onProgress(currentProgress, true);
            			progress = currentProgress;
            		}
                } else {
            		// With no vopt, a folder with exactly two path segments is created, or emptied
            		// of its direct files if it exists; deeper folders are only created. split
            		// drops the trailing empty part, so "a/b/" counts as two segments.
            		if (item.getAddOn().getVopt() == null) {
            			if (entry.getName().split("/").length == 2) {   //first level folders: create, or clean out old contents
            				File folder = resolveEntry(dir, entry.getName());
            				if (!folder.exists()) {
            					folder.mkdir();
            				} else {
            					for (File file : folder.listFiles()) {
									file.delete();
								}
            				}
            			} else {
            				File folder = resolveEntry(dir, entry.getName());
            				if (!folder.exists()) {
            					folder.mkdir();
            				}
            			}
                    } else {
                        resolveEntry(dir, entry.getName()).mkdir();
                    }
                }
            }
            // The marker is created last, so it exists only once every entry has been written and
            // the zip removed.
            zipFile.close();
            // delete zip file
            new File(dir, zipUrl.substring(zipUrl.lastIndexOf("/") + 1)).delete();
            // mark addon as unzipped successfully
            marker.createNewFile();
        } catch (Exception e) {
            // Removing the zip makes the next attempt download afresh instead of resuming.
            new File(dir, zipFileName).delete();
        	item.onError(e);
        	clearQueue();
            return false;
        }

        item.onFinish();
        currentAddOnId = null;
        return true;

    }
    
    /**
     * progress=true picks the system download icon and the progress layout; false picks iconResId
     * and the default layout that setLatestEventInfo fills. Tapping either one opens the proxy's
     * own class. The manager is fetched here on first use, so callers can use it right afterwards.
     */
    private Notification buildNotification(String title, boolean progress) {
		Intent notificationIntent = new Intent(mainProxy, mainProxy.getClass());
		PendingIntent contentIntent = PendingIntent.getActivity(mainProxy, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		
		Notification notif;
		if (progress) {
			notif = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
		} else {
			notif = new Notification(iconResId, title, System.currentTimeMillis());
		}
		notif.contentIntent = contentIntent;
		
    	if (progress) {
    		notif.contentView = new RemoteViews(mainProxy.getApplicationContext().getPackageName(), R.layout.download_progress);
			notif.contentView.setImageViewResource(R.id.status_icon, iconResId);
    	}
    	
		if (notificationManager == null) {
			notificationManager = (NotificationManager)mainProxy.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		return notif;
	}
    
    /**
     * Must run before updateProgress, which does nothing while notification is null. The ongoing
     * flag keeps the notification from being cleared by the user.
     */
    protected final void showProgressNotification(String text) {
		progressMax = 100;
		
		notification = buildNotification(text, true);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        
		notification.contentView.setTextViewText(R.id.status_text, text);
        notification.contentView.setProgressBar(R.id.status_progress, progressMax, 0, false);

        notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * Uses the same notificationId as the progress notification, so it either removes it or
	 * replaces it with a tap-to-dismiss result.
	 */
	protected final void showResultNotification(String title, String text) {
		//if the app is in front, just hide the notification
		if (!appAway) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager)mainProxy.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// cancel progress notification
			notificationManager.cancel(notificationId);
		} else {
			//if the app is away, show notification
			notification = buildNotification(title, false);
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // remove notification when pressed
			notification.setLatestEventInfo(mainProxy, title, text, notification.contentIntent);
			
			notificationManager.notify(notificationId, notification);
		}
	}
	
	/**
	 * Example: with progressMax 100, a current of 37 sets the bar to 37 and the text to "37%".
	 */
	protected final void updateProgress(int current) {
		if (notification != null) {
			notification.contentView.setProgressBar(R.id.status_progress, progressMax, current, false);
	    	notification.contentView.setTextViewText(R.id.progress_text, Math.round(((double)current / progressMax) * 100.0) + "%");
    		notificationManager.notify(notificationId, notification);
            
    	}
    }

}
