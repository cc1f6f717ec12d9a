package com.ixtenix.talkingfriends.iap;

import com.ixtenix.funnetworks.util.TaskExecutor;

import java.util.Collections;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Looks up packs by ID. Every query throws IllegalStateException until packs is set, so check
 * isReady first.
 */
public class IapPackManager {

	private static final String tag = IapPackManager.class.getName();
	
	private Map<String, IapPack> packs;

	/**
	 * Fetches the packs (id to pack, JSON) from the backend on the background worker and sets them
	 * on the main thread.
	 */
	public final void load() {
		TaskExecutor.getInstance().execute(new IapPackLoader(this));
	}

	final void setPacks(Map<String, IapPack> packs) {
		this.packs = packs;
	}
	
	/**
	 * @param packId Pack ID
	 * @return Pack's price or <code>null</code> if pack with given <code>packId</code> does not exist.
	 */
	public final String getPrice(String packId) {
		// Assert.state throws IllegalStateException while packs is null.
		Assert.state(packs != null, "Not ready");
		IapPack pack = packs.get(packId);
		return pack == null ? null : pack.getPrice();
	}

	/**
	 * @param packId Pack ID
	 * @return Pack's click URL or <code>null</code> if pack with given <code>packId</code> does not exist.
	 */
	public final String getClickUrl(String packId) {
		Assert.state(packs != null, "Not ready");
		IapPack pack = packs.get(packId);
		return pack == null ? null : pack.getClickUrl();
	}

	/**
	 * @param packId Pack ID
	 * @param itemId Item's name
	 * @return Item amount or <code>null</code> if pack with given <code>packId</code> does not exist
	 *  or <code>itemId</code> does not exist in the pack.
	 */
	public final Integer getItemAmount(String packId, String itemId) {
		Assert.state(packs != null, "Not ready");
		IapPack pack = packs.get(packId);
		if (pack == null) {
			return null;
		} else {
			Assert.state(packs != null, "Not ready");
			IapPackItem item = pack.getItemMap() == null ? null : pack.getItemMap().get(itemId);
			// Null for an unknown item, otherwise the amount boxed as Integer.
			return item == null ? null : item.getAmount();
		}
	}
	
	public final boolean isReady() {
		return packs != null;
	}
	
	public final Map<String, IapPack> getPacks() {
		// A read-only view: callers cannot change it, but later changes to packs show through.
		return packs == null ? null : Collections.unmodifiableMap(packs);
	}
}
