/*
 * A data holder for a purchasable pack: its id, price, click URL and a map of items keyed by
 * string, all read through getters. toString prints all four fields.
 */
package com.ixtenix.talkingfriends.iap;

import java.util.Map;

public final class IapPack {

	private String id;
	private Map<String, IapPackItem> itemMap;
	private String price;
	private String clickUrl;
	
	public final String getId() {
		return id;
	}
	
	public final Map<String, IapPackItem> getItemMap() {
		return itemMap;
	}
	
	public final String getPrice() {
		return price;
	}
	
	public final String getClickUrl() {
		return clickUrl;
	}
	
	@Override
	public final String toString() {
		return "IapPack [id=" + id + ", itemMap=" + itemMap + ", price=" + price
				+ ", clickUrl=" + clickUrl + "]";
	}
	
}
