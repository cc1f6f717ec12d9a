/*
 * Builds download URLs for add-on previews, icons, animations, gifts and category icons. Each URL
 * joins a base URL, a folder, the id, a version number and a file name taken from the add-on.
 * Every builder method goes through getBaseUrl, so while no base URL is set, each call reads
 * shared preferences.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.download.AddOnDownloadItem;
import com.ixtenix.talkingfriends.download.AddOnType;

public final class AddOnUrlBuilder {
	private String baseUrl;
	private boolean enabled;
	private int animationVersion;
	private int iconVersion;
	private int maxEnabledAddOns;
	private Context context;

	/**
	 * maxEnabledAddOns is the most add-ons enabled at once (catalog key "revision2").
	 */
	public AddOnUrlBuilder(Context context, String baseUrl, int animationVersion, int iconVersion, int maxEnabledAddOns) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.animationVersion = animationVersion;
		this.iconVersion = iconVersion;
		this.maxEnabledAddOns = maxEnabledAddOns;
	}

	public final int getMaxEnabledAddOns() {
		return maxEnabledAddOns;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getPreviewUrl(AddOn addOn) {
		// Example: base "b/", folder "p", id "x", animationVersion 3 and preview file "f" give
		// "b/p/x.on.3.a.f".
		return getBaseUrl() + addOn.getPreviewFolder() + "/" + addOn.getId() + ".on." + animationVersion + ".a." + addOn.getPreviewOnUrl();
	}

	public final String getIconUrl(AddOn addOn) {
		return getBaseUrl() + addOn.getIconFolder() + "/" + addOn.getId() + "." + iconVersion + "." + addOn.getIconUrl();
	}

	public final String getGiftAnimationUrl(AddOnDownloadItem addOnDownloadItem) {
		if (addOnDownloadItem.getType() == AddOnType.GIFT) {
			// Gifts use the fixed folder "gifts/" and have every "gift_" removed from the id, so
			// id "gift_rose" becomes "rose" in the URL.
			return getBaseUrl() + "gifts/" + addOnDownloadItem.getAddOn().getId().replaceAll("gift_", "") + "." + animationVersion + ".a." +
					addOnDownloadItem.getAddOn().getAnimationUrls();
		}
		// Non-gift items use the add-on's own animation folder. Passing null makes getAnimationUrl
		// take the file name from addOn.getAnimationUrls().
		return getAnimationUrl(addOnDownloadItem.getAddOn(), null);
	}

	public final String getAnimationUrl(AddOn addOn, String animationUrls) {
		// A non-null animationUrls replaces only the file-name part; the folder, id and version
		// stay the same.
		return getBaseUrl() + addOn.getAnimationFolder() + "/" + addOn.getId() + "." + animationVersion + ".a." + (animationUrls == null ? addOn.getAnimationUrls() : animationUrls);
	}

	/**
	 * With no base URL set, the stored "assetsURLPrefix" preference, else the application default.
	 */
	private String getBaseUrl() {
		// The preference is read on each call, so a changed prefix applies to the next URL built.
		return baseUrl != null ? baseUrl : context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("assetsURLPrefix", TalkingFriendsApplication.defaultAssetsUrlPrefix);
	}

	public final String getCategoryIconUrl(AddOnCategory addOnCategory) {
		// Category icons use the fixed segment "148" where other URLs put a version, so
		// iconVersion has no effect on them.
		return getBaseUrl() + addOnCategory.getFolder() + "/" + addOnCategory.getId() + ".148." + addOnCategory.getIconUrl();
	}
}
