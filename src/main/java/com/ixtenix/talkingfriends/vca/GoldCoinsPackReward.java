/*
 * Immutable holder of a pack to credit, with optional receipt text and billing data.
 * GoldCoinsManager builds one per reward and keeps it in pendingOperations when the store or VCA
 * service isn't ready; free grants pass null for both extras.
 */
package com.ixtenix.talkingfriends.vca;

import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;

public final class GoldCoinsPackReward {

	private final GoldCoinsPack goldCoinsPack;
	/**
	 * Base64 receipt built from a billing event, or null for free grants.
	 */
	private final String receiptData;
	private final PurchaseStateChangeData purchaseData;

	public GoldCoinsPackReward(GoldCoinsPack goldCoinsPack, String receiptData, PurchaseStateChangeData purchaseData) {
		this.goldCoinsPack = goldCoinsPack;
		this.receiptData = receiptData;
		this.purchaseData = purchaseData;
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
		return "GoldCoinsPackReward [goldCoinsPack=" + goldCoinsPack + ", receiptData=" + receiptData + ", purchaseData="
				+ purchaseData + "]";
	}

}
