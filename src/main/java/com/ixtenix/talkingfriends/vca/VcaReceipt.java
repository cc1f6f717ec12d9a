/*
 * Receipt text with an optional id.
 */
package com.ixtenix.talkingfriends.vca;

public final class VcaReceipt {

	/**
	 * Stays null until setId is called when built from receipt text alone, since that constructor
	 * passes null.
	 */
	private Long id;
	private String receiptData;

	public VcaReceipt() {
	}

	public VcaReceipt(String receiptData) {
		this(null, receiptData);
	}

	public VcaReceipt(Long id, String receiptData) {
		this.id = id;
		this.receiptData = receiptData;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReceiptData() {
		return receiptData;
	}

	@Override
	public String toString() {
		return "VcaReceipt [id=" + id + ", receiptData=" + receiptData + "]";
	}

}
