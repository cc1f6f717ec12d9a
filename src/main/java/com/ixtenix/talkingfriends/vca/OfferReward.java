/*
 * Immutable provider id and coin amount for one offer reward; GoldCoinsManager keeps it when the
 * VCA service isn't ready.
 */
package com.ixtenix.talkingfriends.vca;

public final class OfferReward {

	private final String offerProviderId;
	private final int amount;
	private final boolean immediate;

	public OfferReward(String offerProviderId, int amount) {
		this.offerProviderId = offerProviderId;
		this.amount = amount;
		// Always true, so GoldCoinsManager applies the balance change for every offer it credits.
		immediate = true;
	}

	public String getOfferProviderId() {
		return offerProviderId;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return "GoldCoinsOfferReward [offerProviderId=" + offerProviderId + ", amount=" + amount + "]";
	}

	public boolean isImmediate() {
		return immediate;
	}

}
