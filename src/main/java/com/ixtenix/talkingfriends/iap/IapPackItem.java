/*
 * A pack entry with a name and an amount. Only the amount has a getter, and toString prints both.
 */
package com.ixtenix.talkingfriends.iap;

public final class IapPackItem {

	private String name;
	private int amount;
	
	public final int getAmount() {
		return amount;
	}
	
	@Override
	public final String toString() {
		return "IapPackItem [name=" + name + ", amount=" + amount + "]";
	}
	
	
}
