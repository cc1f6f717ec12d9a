package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.content.Context;

import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.google.gson.Gson;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main manager for the video sharing gallery and handles loading and saving of the
 * managed lists to device.
 * There are three lists that are managed: <br>
 * <ul>
 * <li> new video list
 * <li> top video list
 * <li> my videos list
 * </ul>
 * Lists are saved as serialized JSON arrays using Google Gson library.
 *
 */
public final class VideoSharingGalleryManager {

    private static VideoSharingGalleryManager instance;

    /**
     * synchronizedList makes single calls atomic. Iteration and clear-then-fill sequences still
     * need outside locking.
     */
    private List<VideoSharingGalleryObject> topList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
    private List<VideoSharingGalleryObject> newList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
    private List<VideoSharingGalleryObject> myList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
    /**
     * Maps each video id to itself. Only key presence matters, and it filters out objects during
     * parsing and loading.
     */
    private Hashtable<String, String> blacklist = new Hashtable<String, String>();

    /**
     * Guards only saveState and loadState. The other methods do not take this lock.
     */
    private Object lock = new Object();
    /**
     * These names are also the storage keys for the saved lists and the blacklist.
     */
    private static final String TOP_LIST_NOTIFICATION = "topGalleryList";
    private static final String NEW_LIST_NOTIFICATION = "newGalleryList";
    private static final String MY_LIST_NOTIFICATION = "myGalleryList";
    private static final String BLACKLIST_NOTIFICATION = "galleryBlacklist";

    /**
     * Observers are registered once, when the instance is first created, so the main activity must
     * already exist by then.
     */
    public synchronized static VideoSharingGalleryManager getInstance() {
        if (instance == null) {
            instance = new VideoSharingGalleryManager();
            /*
             * Add observers for the specified notification types.
             */
            TalkingFriendsApplication.addObserver(TalkingFriendsApplication.getMainActivity(),
                    TOP_LIST_NOTIFICATION);
            TalkingFriendsApplication.addObserver(TalkingFriendsApplication.getMainActivity(),
                    NEW_LIST_NOTIFICATION);
            TalkingFriendsApplication.addObserver(TalkingFriendsApplication.getMainActivity(),
                    MY_LIST_NOTIFICATION);
            TalkingFriendsApplication.addObserver(TalkingFriendsApplication.getMainActivity(),
                    BLACKLIST_NOTIFICATION);
        }

        return instance;
    }

    /**
     * Loads gallery lists (of new and top videos) from disk. This is used when app is initially loaded
     * to update list contents from last saved.
     *
     * @param context
     */
    public final void loadVideoLists(Context context) {
        JSONObject videoLists = null;
        try {
            // Any read or parse failure leaves both lists untouched and sends no notification.
            videoLists = new JSONObject(DensityUtil.readString(context, "videoLists"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Both keys must be present, otherwise nothing changes.
        if (videoLists.has("newList") && videoLists.has("topList")) {
            JSONArray newList = null;
            JSONArray topList = null;
            try {
                newList = videoLists.getJSONArray("newList");
                // Each list is cleared and then refilled. If reading topList fails, newList is
                // already replaced, topList is unchanged and no notification is sent.
                this.newList.clear();
                // A bad entry inside the array keeps the objects added before it.
                addParsedObjects(newList, this.newList);
                topList = videoLists.getJSONArray("topList");
                this.topList.clear();
                addParsedObjects(topList, this.topList);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            notifyListUpdated(TOP_LIST_NOTIFICATION, this.topList);
            notifyListUpdated(NEW_LIST_NOTIFICATION, this.newList);
        }
    }

    /**
     * Fetches the new and top video lists from the video server into the "videoLists" file in the
     * background, then loads them.
     */
    public final void update(Context context) {
        TaskExecutor.getInstance().execute(new VideoListsUpdateTask(this, context));
    }

    /**
     * Adds video sharing gallery object to the list and checks if object is not blacklisted.
     *
     * @param jsonList JSONArray
     * @param list     List of {@link VideoSharingGalleryObject VideoSharingGalleryObject}
     * @return True/false depending on if operation was successful or not.
     */
    private boolean addParsedObjects(JSONArray jsonList, List<VideoSharingGalleryObject> list) {
        boolean addOK = true;
        // Stops at the first entry that is not a JSON object and returns false, keeping earlier
        // entries. Null or blacklisted objects are skipped without stopping.
        for (int i = 0; i < jsonList.length(); i++) {
            try {
                VideoSharingGalleryObject object = VideoSharingGalleryObject.parseJSONVideoListObject(jsonList.getJSONObject(i));
                // objects is null if some json attribute is missing
                if (object != null && blacklist != null && blacklist.get(object.getVideoId()) == null) {
                    list.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                addOK = false;
                break;
            }
        }
        return addOK;
    }

    /**
     * Posts an update notification for the list on the UI thread.
     */
    private void notifyListUpdated(String type, List<VideoSharingGalleryObject> object) {
        // Posted so observers receive the update on the UI thread.
        Runnable runnable = new ListUpdateNotifier(this, type, object);
        TalkingFriendsApplication.getMainActivity().runOnUiThread(runnable);
    }

    /**
     * Helper method that serializes a list of {@link VideoSharingGalleryObject VideoSharingGalleryObject}s and saves
     * it to the device. Method uses Gson to serialize the list.
     */
    public static void saveList(String type, List<VideoSharingGalleryObject> list) {
        Gson gson = new Gson();
        VideoSharingGalleryObject[] listObject = new VideoSharingGalleryObject[list.size()];
        for (int i = 0; i < list.size(); i++) {
            listObject[i] = list.get(i);
            // Resets the flag on the live objects themselves, not only in the saved form, so
            // in-memory items also count as unshown.
            listObject[i].setImpressionShown(false);
        }
        String jsonList = gson
                .toJson(listObject, VideoSharingGalleryObject[].class);

        // An IOException is swallowed, so callers cannot tell whether the list was written.
        try {
            DensityUtil.writeString(TalkingFriendsApplication.getMainActivity(), type, jsonList);
        } catch (IOException e) {
        }
    }

    /**
     * Helper method that deserializes Gson JSON file and recreates a list of
     * {@link VideoSharingGalleryObject VideoSharingGalleryObject}s.
     */
    private void loadList(String type, List<VideoSharingGalleryObject> list) {
        // Cleared first, so a missing or unreadable file leaves the list empty. Null entries,
        // entries without a video id and blacklisted ids are dropped.
        list.clear();
        String jsonList = null;
        try {
            jsonList = DensityUtil.readString(TalkingFriendsApplication.getMainActivity(), type);
        } catch (IOException e) {
        }
        if (jsonList == null) {
            return;
        }
        Gson gson = new Gson();
        VideoSharingGalleryObject[] listObject = null;
        try {
            listObject = gson.fromJson(jsonList, VideoSharingGalleryObject[].class);
            if (listObject == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (VideoSharingGalleryObject galleryObject : listObject) {
            if (null != galleryObject) {
                if (galleryObject.getVideoId() != null) {
                    if (this.blacklist == null
                            || blacklist.get(galleryObject.getVideoId()) == null) {
                        list.add(galleryObject);
                    }
                }
            }
        }
    }

    /**
     * Saves the blacklist, {@link #topList}, {@link #newList} and {@link #myList}.
     */
    public final void saveState() {
        synchronized (lock) {
            // Only values are written. Because keys equal values, loadState can rebuild the table
            // from them.
            Hashtable<String, String> table = this.blacklist;
            Gson gson = new Gson();
            String jsonTable = gson.toJson(table.values().toArray(
                    new String[table.size()]), String[].class);
            try {
                DensityUtil.writeString(TalkingFriendsApplication.getMainActivity(), BLACKLIST_NOTIFICATION, jsonTable);
            } catch (IOException e) {
            }
            // Each list is saved under its notification name. loadVideoLists reads the separate
            // "videoLists" key.
            saveList(TOP_LIST_NOTIFICATION, this.topList);
            saveList(NEW_LIST_NOTIFICATION, this.newList);
            saveList(MY_LIST_NOTIFICATION, this.myList);
        }
    }

    /**
     * Loads the app {@link #blacklist}, {@link #topList}, {@link #newList} and {@link #myList}.
     */
    public final void loadState() {
        synchronized (lock) {
            Hashtable<String, String> table = this.blacklist;
            // The blacklist is rebuilt before the lists are loaded so loadList can filter against
            // it. Loading the lists first would let blacklisted videos back in.
            table.clear();
            String jsonTable = null;
            try {
                jsonTable = DensityUtil.readString(TalkingFriendsApplication.getMainActivity(), BLACKLIST_NOTIFICATION);
            } catch (IOException e) {
            }
            if (jsonTable != null) {
                Gson gson = new Gson();
                String[] decodedTable = null;
                try {
                    decodedTable = gson.fromJson(jsonTable, String[].class);
                } catch (Exception e) {
                }
                if (decodedTable != null) {
                    for (String s : decodedTable) {
                        table.put(s, s);
                    }
                }
            }

            loadList(TOP_LIST_NOTIFICATION, this.topList);
            loadList(NEW_LIST_NOTIFICATION, this.newList);
            loadList(MY_LIST_NOTIFICATION, this.myList);
        }
    }

    /**
     * Adds a {@link VideoSharingGalleryObject VideoSharingGalleryObject} to {@link #myList} if list does not
     * already contain the object.
     *
     * @param newVideo {@link VideoSharingGalleryObject VideoSharingGalleryObject}
     * @return True/false depending on if operation was successful or not.
     */
    public final boolean addToMyGallery(VideoSharingGalleryObject newVideo) {
        // The duplicate check relies on how VideoSharingGalleryObject defines equals. New videos
        // go to the front.
        if (!myList.contains(newVideo)) {
            myList.add(0, newVideo);
            return true;
        }
        return false;
    }

    /**
     * Add a videoId to the {@link #blacklist}.
     *
     * @param videoId Id of video to be added to the list.
     */
    public final void addToBlacklist(String videoId) {
        // Takes effect at the next load and leaves the current lists unchanged. A null id makes
        // Hashtable throw NullPointerException.
        blacklist.put(videoId, videoId);
    }

    /**
     * Returns the live list. Hold its lock while iterating.
     */
    public final List<VideoSharingGalleryObject> getTopList() {
        return topList;
    }

    public final List<VideoSharingGalleryObject> getNewList() {
        return newList;
    }

    public final List<VideoSharingGalleryObject> getMyList() {
        return myList;
    }
}
