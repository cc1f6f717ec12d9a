/*
 * Turns lists of share spec strings into share targets and matches them against installed apps.
 * Specs have the form TYPE, TYPE:package or TYPE:package:variant. They come from a JSON string
 * array in SharedPreferences, or from the built-in defaults when that is absent or unreadable.
 * parseSpecs merges specs of the same type into one resolver whose package and variant lists stay
 * index-aligned. resolve then walks the resolvers in order and picks, for each type, the first
 * listed package found in the app list, mapping each resolved (type, variant) pair to its app in
 * spec order.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public final class ShareTargetResolver {

	/**
	 * Entry order sets resolve priority: within a type earlier packages win, and across types the
	 * result map keeps this order.
	 */
	public static final String[] IMAGE_SHARE_DEFAULTS = {
		"GALLERY",
		"GMAIL:com.google.android.gm",
		"MAIL:com.android.email",
		"MAIL:com.htc.android.mail",
		"MAIL:com.amazon.email",
		"MAIL:com.motorola.blur.email",
		"FB::HC",
		"FB:com.facebook.katana",
		"FB:com.htc.socialnetwork.facebook",
		"TW:com.twitter.android",
		"GPLUS:com.google.android.apps.plus",
		"WA:com.whatsapp",
		"KT:com.kakao.talk",
		"CYW:com.btb.minihompy",
		"SW:com.sina.weibo",
		"TC:com.tencent.WBlog",
		"RR:com.renren.mobile.android",
		"QZ:com.qzone",
		"MMS:com.android.mms",
		"MMS:com.sonyericsson.conversations",
		"MMS:com.motorola.blur.conversations",
		"MMS:com.motorola.messaging",
		"MMS:com.sec.android.mms.kor",
		"MMS:com.sec.mms",
		"MMS"
	};
	
	public static final String[] SHARE_ORDER = {
		"FB::HC",
		"TW:com.twitter.android",
		"GPLUS:com.google.android.apps.plus",
		"WA:com.whatsapp",
		"KT:com.kakao.talk",
		"CYW:com.btb.minihompy",
		"SW:com.sina.weibo",
		"TC:com.tencent.WBlog",
		"QZ:com.qzone",
		"GMAIL:com.google.android.gm",
		"MAIL:com.android.email",
		"MAIL:com.htc.android.mail",
		"MAIL:com.amazon.email",
		"MAIL:com.motorola.blur.email",
		"GALLERY"
	};
	
	private static final String[] VIDEO_SHARE_DEFAULTS = {
		"GALLERY",
		"GMAIL:com.google.android.gm",
		"MAIL:com.android.email",
		"MAIL:com.htc.android.mail",
		"MAIL:com.amazon.email",
		"MAIL:com.motorola.blur.email",
		"FB",
		"YT",
		"MMS:com.android.mms",
		"MMS:com.sonyericsson.conversations",
		"MMS:com.motorola.blur.conversations",
		"MMS:com.motorola.messaging",
		"MMS:com.sec.android.mms.kor",
		"MMS",
		"RINGTONE",
		"WA:com.whatsapp",
		"KT:com.kakao.talk",
		"GPLUS:com.google.android.apps.plus",
		"YK:com.youku.phone",
		"TW:com.seesmic.pro",
		"TW:com.seesmic",
		"TW:com.twidroid",
		"TW:jp.r246.twicca",
		"TW:com.twitvid.android"
	};
	
	private static final String[] LINK_SHARE_DEFAULTS = {
		"GMAIL:com.google.android.gm",
		"MAIL:com.android.email",
		"MAIL:com.htc.android.mail",
		"MAIL:com.amazon.email",
		"MAIL:com.motorola.blur.email",
		"FB",
		"TW:com.twitter.android",
		"TW:com.seesmic.pro",
		"TW:com.seesmic",
		"TW:com.twidroid",
		"TW:jp.r246.twicca",
		"TW:com.twitvid.android",
		"GPLUS:com.google.android.apps.plus",
		"KT:com.kakao.talk",
		"CYW:com.btb.minihompy",
		"RR:com.renren.mobile.android",
		"WA:com.whatsapp"
	};
	
	/**
	 * Parallel lists: index i of packages and of variants comes from the same spec. A null package
	 * means the type needs no installed app.
	 */
	private LinkedList<String> packages = new LinkedList<String>();
	private LinkedList<String> variants = new LinkedList<String>();
	private String type;
	
	private ShareTargetResolver(String type) {
		this.type = type;
	}

	public static LinkedList<ShareTargetResolver> getImageTargets(SharedPreferences saves) {
		return ShareTargetResolver.loadTargets(saves, "androidImageShare", IMAGE_SHARE_DEFAULTS);
	}


	public static LinkedList<ShareTargetResolver> getVideoTargets(SharedPreferences saves) {
		return ShareTargetResolver.loadTargets(saves, "androidVideoShare", VIDEO_SHARE_DEFAULTS);
	}
	
	public static LinkedList<ShareTargetResolver> getLinkTargets(SharedPreferences saves) {
		return ShareTargetResolver.loadTargets(saves, "androidLinkShare", LINK_SHARE_DEFAULTS);
	}
	
	private static LinkedList<ShareTargetResolver> loadTargets(SharedPreferences saves, String preference, String[] defaultTargets) {	
		LinkedList<ShareTargetResolver> targets = null;
		try {
			// A missing preference gives null, which Gson turns into a null array, so the defaults
			// are used. Malformed JSON throws and also falls back to the defaults.
			String jsonTargets = saves.getString(preference, null);
			Gson gson = new Gson();
			String[] stringTargets = gson.fromJson(jsonTargets, String[].class);
			if (stringTargets == null) {
				targets = parseSpecs(defaultTargets);
			} else {
				targets = parseSpecs(stringTargets);
			}
		} catch (Exception e) {
			targets = parseSpecs(defaultTargets);
		}
		return targets;
	}

	private static LinkedList<ShareTargetResolver> parseSpecs(String[] specs) {
		LinkedList<ShareTargetResolver> targets = new LinkedList<ShareTargetResolver>();
		
		for (String targetString: specs) {
			// split drops trailing empty strings, so "FB:" gives one part. "FB::HC" gives [FB, "",
			// HC]: type FB, no package (the empty part is stored as null), variant HC.
			String[] parts = targetString.split(":");
			String type = null;
			String pkg = null;
			String variant = null;
			
			// The cases fall through on purpose, so a three-part spec fills variant, package and
			// type. A spec with more than three parts is skipped.
			switch (parts.length) {
			case 3:
				variant = parts[2];
			case 2:
				if (parts[1] != null && !parts[1].equals("")) {
					pkg = parts[1];
				}
			case 1:
				type = parts[0];
				
				ShareTargetResolver existingTarget = null;
				for (ShareTargetResolver target: targets) {
					// Types merge case-insensitively, so "mail:x" and "MAIL:y" extend one
					// resolver.
					if (target.type.equalsIgnoreCase(type)) {
						existingTarget = target;
						break;
					}
				}
				
				if (existingTarget == null) {
					existingTarget = new ShareTargetResolver(type);
				}
				
				existingTarget.packages.add(pkg);
				existingTarget.variants.add(variant);
				targets.add(existingTarget);
				break;
				
			default:
				continue;
			}
		}
		
		return targets;
	}
	
	public static LinkedHashMap<Pair<String, String>, ResolveInfo> resolve(LinkedList<ShareTargetResolver> specs, List<ResolveInfo> appList) {
		
		LinkedHashMap<Pair<String, String>, ResolveInfo> resolved = new LinkedHashMap<Pair<String, String>, ResolveInfo>();
		LinkedList<String> types = new LinkedList<String>();

		for (ShareTargetResolver spec: specs) {
			// Types already resolved are skipped, so the first resolver of a type that finds an
			// app decides that type.
			if (types.contains(spec.type)) {
				continue;
			}
			
			if (spec.type == null || spec.type.equals("")) {
				continue;
			}
			
			for (int i = 0; i < spec.packages.size(); i++) {
				String pkg = spec.packages.get(i);
				String variant = spec.variants.get(i);
				
				if (variant == null) {
					variant = "";
				}
				
				boolean found = false;
				for (ResolveInfo app: appList) {
					// A spec without a package matches at once with a null ResolveInfo. Because
					// this happens only inside the app loop, an empty app list resolves nothing.
					if (pkg == null) {
						found = true;
						resolved.put(new Pair<String, String>(spec.type, variant), null);
						types.add(spec.type);
						break;
					} else if (pkg.equalsIgnoreCase(app.activityInfo.packageName)) {
						found = true;
						resolved.put(new Pair<String, String>(spec.type, variant), app);
						types.add(spec.type);
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		
		return resolved;
	}
}
