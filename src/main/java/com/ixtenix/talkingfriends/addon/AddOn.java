/*
 * Holds one catalog add-on: catalog data fixed at construction (id, IAP id, discounts, conflict
 * classes, category links and others), editable description, price and asset folders and URLs, and
 * transient runtime fields for state, install progress and install error. AddOnManager moves the
 * state through the bought, enabled and install stages and adds or removes category entries
 * through the map returned by getCategoryMap. AddOnInstallListener writes state, progress and
 * errors while a download runs. calculateReturnPrice is the only member that computes a value from
 * other fields; toString formats them, and the rest are plain accessors.
 */
package com.ixtenix.talkingfriends.addon;

import com.ixtenix.funnetworks.util.NonObfuscatable;

import java.util.Map;
import java.util.Set;

/**
 * Add-on definition.
 */
public class AddOn implements NonObfuscatable {

    // Unmodifiable fields:
    private final String id;
    private final String compatibleCharacters;
    /**
     * May be null; AddOnManager then keys this add-on by its id in its IAP map, and its IAP lookup
     * skips add-ons without an IAP id.
     */
    private final String iapId;
    private final int buyAgainDiscount;
    /**
     * Only the reference is final: AddOnManager puts and removes entries, including "myitems", so
     * the map passed in must be non-null and modifiable. Being transient, Java serialization
     * leaves it out.
     */
    private final transient Map<String, AddOnCategory> categoryMap;
    /**
     * Two add-ons conflict when these sets share at least one string; AddOnManager then disables
     * the enabled one before enabling the other.
     */
    private final Set<String> conflictClasses;
    private final int position;
    private final String onClickUrl;
    private final String backgrounds;
    private final String vopt;
    /**
     * Percentage of price paid back on return, used by calculateReturnPrice.
     */
    private final int returnDiscount;

    // Mutable fields:
    private String description;
    /**
     * A price of 0 or less makes AddOnManager.sellUpTo skip this add-on and leave it out of its
     * running total.
     */
    private int price;
    private int z;
    private String previewFolder;
    private String iconFolder;
    private String animationFolder;
    private String previewOffUrl;
    private String previewOnUrl;
    private String thumbnailUrl;
    private String iconUrl;
    private String animationUrls;
    private String iapPrice;
    // Transient fields:
    private transient AddOnState state = AddOnState.NOT_BOUGHT;
    /**
     * Set by AddOnInstallListener.onError together with the INSTALL_ERROR state.
     */
    private transient Exception installError;
    /**
     * Percent of the current install: 0 on start, the reported percent while downloading or
     * extracting, 100 on finish.
     */
    private transient int installProgress;

    /**
     * Creates a new add-on definition.
     */
    public AddOn(
            String id,
            String animationFolder,
            String animationUrls,
            int buyAgainDiscount,
            Map<String, AddOnCategory> categoryMap,
            Set<String> conflictClasses,
            String description,
            String iconFolder,
            String iconUrl,
            String onClickUrl,
            int position,
            String previewFolder,
            String previewOffUrl,
            String previewOnUrl,
            String thumbnailUrl,
            int price,
            int returnDiscount,
            int z,
            String backgrounds,
            String compatibleCharacters,
            String vopt,
            String iapId,
            String iapPrice) {
        super();
        // Arguments are stored as given, with no checks, so the map and set are shared with the
        // caller and changes made through either side show through.
        this.id = id;
        this.previewFolder = previewFolder;
        this.iconFolder = iconFolder;
        this.animationFolder = animationFolder;
        this.previewOffUrl = previewOffUrl;
        this.previewOnUrl = previewOnUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.iconUrl = iconUrl;
        this.animationUrls = animationUrls;
        this.vopt = vopt;
        this.backgrounds = backgrounds;
        this.compatibleCharacters = compatibleCharacters;
        this.onClickUrl = onClickUrl;
        this.iapId = iapId;
        this.price = price;
        this.buyAgainDiscount = buyAgainDiscount;
        this.returnDiscount = returnDiscount;
        this.description = description;
        this.position = position;
        this.z = z;
        this.categoryMap = categoryMap;
        this.conflictClasses = conflictClasses;
        this.iapPrice = iapPrice;
    }

    /**
     * Calculates the amount the user gets back for returning the add-on.
     *
     * @return the return price
     */
    public int calculateReturnPrice() {
        // Multiplies in float and rounds to the nearest int, e.g. price 250 with returnDiscount 40
        // gives 0.01 * 250 * 40 = 100.
        return Math.round(0.01f * price * returnDiscount);
    }

    /**
     * Gets the id of the add-on.
     *
     * @return the id
     */
    public String getId() {
        // AddOnManager uses this as the key for catalog lookups, for the VCA stock and in the
        // comma-separated enabled list saved to preferences.
        return id;
    }

    public Set<String> getConflictClasses() {
        return conflictClasses;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getReturnDiscount() {
        return returnDiscount;
    }

    public int getBuyAgainDiscount() {
        return buyAgainDiscount;
    }

    public int getPosition() {
        return position;
    }

    public int getZ() {
        return z;
    }

    public String getPreviewFolder() {
        return previewFolder;
    }

    public String getIconFolder() {
        return iconFolder;
    }

    public String getAnimationFolder() {
        return animationFolder;
    }

    public String getPreviewOffUrl() {
        return previewOffUrl;
    }

    public String getPreviewOnUrl() {
        return previewOnUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAnimationUrls() {
        return animationUrls;
    }

    public String getVopt() {
        return vopt;
    }

    public String getBackgrounds() {
        return backgrounds;
    }

    public String getCompatibleCharacters() {
        return compatibleCharacters;
    }

    public String getOnClickUrl() {
        return onClickUrl;
    }

    /**
     * Null when the add-on has no in-app purchase id.
     */
    public String getIapId() {
        return iapId;
    }

    public String getIapPrice() {
        return iapPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPreviewFolder(String previewFolder) {
        this.previewFolder = previewFolder;
    }

    public void setIconFolder(String iconFolder) {
        this.iconFolder = iconFolder;
    }

    public void setAnimationFolder(String animationFolder) {
        this.animationFolder = animationFolder;
    }

    public void setPreviewOffUrl(String previewOffUrl) {
        this.previewOffUrl = previewOffUrl;
    }

    public void setPreviewOnUrl(String previewOnUrl) {
        this.previewOnUrl = previewOnUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAnimationUrls(String animationUrls) {
        this.animationUrls = animationUrls;
    }

    public void setIapPrice(String iapPrice) {
        this.iapPrice = iapPrice;
    }

    public void setZ(int z) {
        this.z = z;
    }

    /**
     * Returns the live map, not a copy, so AddOnManager's changes to categories go straight into
     * this add-on.
     */
    public Map<String, AddOnCategory> getCategoryMap() {
        return categoryMap;
    }

    /**
     * 0 to 100 while installing, as written by AddOnInstallListener.
     */
    public int getInstallProgress() {
        return installProgress;
    }

    public void setInstallProgress(int installProgress) {
        this.installProgress = installProgress;
    }

    public AddOnState getState() {
        return state;
    }

    /**
     * No transition checks here; AddOnManager asserts the allowed source state before calling
     * this.
     */
    public void setState(AddOnState state) {
        this.state = state;
    }

    public Exception getInstallError() {
        return installError;
    }

    public void setInstallError(Exception installError) {
        this.installError = installError;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Leaves out the category map and the transient state, progress and error fields.
        return "AddOn [id=" + id + ", conflictClasses=" + conflictClasses + ", description=" + description + ", price=" + price + ", returnDiscount=" + returnDiscount + ", buyAgainDiscount=" + buyAgainDiscount + ", position=" + position + ", z=" + z + ", previewFolder=" + previewFolder + ", iconFolder=" + iconFolder + ", animationFolder=" + animationFolder + ", previewOffUrl=" + previewOffUrl + ", previewOnUrl=" + previewOnUrl + ", thumbnailUrl=" + thumbnailUrl + ", iconUrl=" + iconUrl + ", animationUrls=" + animationUrls + ", vopt=" + vopt + ", backgrounds=" + backgrounds + ", compatibleCharacters=" + compatibleCharacters + ", onClickUrl=" + onClickUrl + ", iapId=" + iapId + ", iapPrice=" + iapPrice + "]";
    }
}
