/*
 * Immutable holder of a pack whose coins are to be taken back, which GoldCoinsManager keeps when
 * it cannot seize at once.
 */
package com.ixtenix.talkingfriends.vca;

import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;

public final class GoldCoinsPackSeizure {

	private final GoldCoinsPack goldCoinsPack;
	private final String receiptData;
	private final PurchaseStateChangeData purchaseData;

	public GoldCoinsPackSeizure(GoldCoinsPack goldCoinsPack) {
		this.goldCoinsPack = goldCoinsPack;
		// Always null, because the only constructor takes just the pack, so refunds from a seizure
		// carry no receipt or billing data.
		receiptData = null;
		purchaseData = null;
	}

	public GoldCoinsPack getGoldCoinsPack() {
		return goldCoinsPack;
	}

	public String getReceiptData() {
		return receiptData;
	}

	public PurchaseStateChangeData getPurchaseData() {
		return purchaseData;
	}

	@Override
	public String toString() {
		return "GoldCoinsPackSeizure [goldCoinsPack=" + goldCoinsPack + ", receiptData=" + receiptData + ", purchaseData="
				+ purchaseData + "]";
	}

}
