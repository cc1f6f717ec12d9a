/*
 * Value object for one gallery video. parseJSONVideoListObject builds it from a server JSON
 * object, and its getters read it back. Its identity is the videoId alone: equals and hashCode
 * compare only that, so two objects for the same video match in lists and sets, whatever their
 * counts or flags.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of the sharing gallery, as listed by the video server and stored with Gson.
 */
public final class VideoSharingGalleryObject {

    private String videoId;
    private String title;
    private String description;
    private String author;
    private String duration;
    private int thumbsUpCount;
    private int viewsCount;
    private String thumbnailUrl;
    private String clickUrl;
    private boolean removed;
    private boolean impressionShown;
    /**
     * Because it is transient, this flag is not stored with the other fields; the adapter sets it
     * each time the item is bound to a row.
     */
    private transient boolean visible;

    /**
     * Returns null when one of the listed fields is missing; clickUrl is optional.
     */
    public static VideoSharingGalleryObject parseJSONVideoListObject(JSONObject json) throws JSONException {
        // Every required key is checked first, so a partly filled object is never built.
        String[] required = {"videoId", "title", "description", "author", "duration", "thumbsUp", "views", "thumbnailUrl"};
        for (String key : required) {
            if (!json.has(key)) {
                return null;
            }
        }
        VideoSharingGalleryObject object = new VideoSharingGalleryObject();
        object.videoId = json.getString("videoId");
        object.title = json.getString("title");
        object.description = json.getString("description");
        object.author = json.getString("author");
        object.duration = json.getString("duration");
        // getInt throws JSONException when the value is not a number, for example "many", and the
        // exception leaves the method.
        object.thumbsUpCount = json.getInt("thumbsUp");
        object.viewsCount = json.getInt("views");
        object.thumbnailUrl = json.getString("thumbnailUrl");
        // An absent clickUrl stays null rather than becoming an empty string.
        object.clickUrl = json.optString("clickUrl", null);
        return object;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getDuration() {
        return duration;
    }

    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setImpressionShown(boolean impressionShown) {
        this.impressionShown = impressionShown;
    }

    @Override
    public boolean equals(Object o) {
        // An object with a null videoId is equal to no object.
        return o instanceof VideoSharingGalleryObject && videoId != null
                && videoId.equals(((VideoSharingGalleryObject) o).videoId);
    }

    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }
}
