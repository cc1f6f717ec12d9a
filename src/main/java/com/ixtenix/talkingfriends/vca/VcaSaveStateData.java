/*
 * Plain holder of the three parts of the upload body. Gson reads the private fields by reflection,
 * so the field names become the JSON keys and no getters are needed.
 */
package com.ixtenix.talkingfriends.vca;

import java.util.Collection;

/**
 * Body of the save-state upload, serialised with Gson.
 */
final class VcaSaveStateData {

	private final AddOnStock stock;
	private final Collection<byte[]> receipts;
	private final Collection<VcaTransaction> transactions;

	VcaSaveStateData(AddOnStock stock, Collection<byte[]> receipts, Collection<VcaTransaction> transactions) {
		this.stock = stock;
		this.receipts = receipts;
		this.transactions = transactions;
	}
}
