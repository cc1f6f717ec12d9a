/*
 * Lists the gold coin packs with their keys. Purchasable packs resolve to the application package
 * name followed by their key, while free packs resolve to the bare key. fromKey maps a store item
 * id back to a pack by comparing the id with each pack's resolved key, which lets billing events
 * be matched to packs.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;

public enum GoldCoinsPack {

	/* Non-purchasable, hardcoded gold coins amounts. */

	DAILY("daily", true),
	PUSH("push", true),
	DAILY_REMINDER("dailyReminder", true),
	FACEBOOK_LIKE("fbLike", true),
	FACEBOOK_INVITE("fbInvite", true),
	SUBSCRIBE_TO_NEWSLETTER("newsletter", true),
	SUBSCRIBE_TO_PUSH("pushRegister", true),
	OFFER("_offer", true),
	OFFERWALL("freegoldcoins", true),
	WHEEL_OF_FORTUNE("wheelOfFortune", true),

	/* Purchasable, dynamic gold coins amounts. */

	STACK(".goldcoins.stack", false),

	POUCH(".goldcoins.pouch", false),

	BAG(".goldcoins.bag", false),

	CHEST(".goldcoins.chest", false),

	VAULT(".goldcoins.vault", false);

	private final String key;
	/**
	 * Declared true for every free pack and false for every purchasable one.
	 */
	private final boolean remote;

	private GoldCoinsPack(String key, boolean remote) {
		this.key = key;
		this.remote = remote;
	}

	/**
	 * <p>Return the resolved gold coins pack key - for purchasable packs, the application package gets prefixed.</p>
	 * @param context The context to resolve the key against.
	 * @return The resolved gold coins pack key.
	 */
	public String resolveKey(Context context) {
		switch (this) {
		case STACK:
		case POUCH:
		case BAG:
		case CHEST:
		case VAULT:
			// For a package named p, STACK resolves to p.goldcoins.stack, so the leading dot in
			// the key is needed.
			return context.getPackageName() + key;
		default:
			return key;
		}
	}

	/**
	 * <p>Return the raw key value.</p>
	 * @return The raw key value.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * <p>Return the flag this gold coins pack was declared with; <code>true</code> for the non-purchasable packs.</p>
	 * @return The declared flag.
	 */
	public boolean isRemote() {
		return remote;
	}

	/**
	 * <p>Return the gold coins pack for the provided key, <code>null</code> if key is unknown.</p>
	 * @param context The application context.
	 * @param key The key to return the corresponding gold coins pack for.
	 * @return The gold coins pack for the provided key or <code>null</code> if key is unknown.
	 */
	public static GoldCoinsPack fromKey(Context context, String key) {
		// Resolves each pack's key on every call and returns the first match; a null key throws
		// NullPointerException.
		for (GoldCoinsPack pack : values()) {
			if (key.equals(pack.resolveKey(context))) {
				return pack;
			}
		}
		return null;
	}

}
