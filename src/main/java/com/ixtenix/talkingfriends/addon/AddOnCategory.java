/*
 * Carries one category as read from the catalog by Gson. It has read-only getters and no setters,
 * so its values come only from deserialization. toString leaves out showIndexList.
 */
package com.ixtenix.talkingfriends.addon;

import com.ixtenix.funnetworks.util.NonObfuscatable;

/**
 * Add-on category definition, read from the catalog. The id "myitems" is the bought add-ons.
 */
public final class AddOnCategory implements NonObfuscatable {

    private String id;
    private String description;
    private String folder;
    private String iconUrl;
    private boolean hidden;
    private boolean showIndexList;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getFolder() {
        return folder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isShowIndexList() {
        return showIndexList;
    }

    @Override
    public String toString() {
        return "AddOnCategory [id=" + id + ", description=" + description + ", folder=" + folder + ", iconUrl=" + iconUrl + ", hidden=" + hidden + "]";
    }
}
