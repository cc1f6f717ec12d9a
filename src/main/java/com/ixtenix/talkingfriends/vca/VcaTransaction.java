/*
 * Record of one balance change. Every field is fixed at construction except the id, which the
 * short constructor leaves null and setId can fill in later.
 */
package com.ixtenix.talkingfriends.vca;

/**
 * One balance change: the add-on or pack id, the kind ("addon-p", "addon-r", "addon-lf", "gc"),
 * the signed amount and the balance after it.
 */
public final class VcaTransaction {

	private Long id;
	private final String vcaId;
	private final String type;
	private final int price;
	/**
	 * Boxed so that a record built through the six-argument constructor can carry no balance; the
	 * short constructor always fills it.
	 */
	private final Integer balance;
	private final long timestamp;

	public VcaTransaction(String vcaId, String type, int price, int balance) {
		// A new record gets no id and the current wall-clock time in milliseconds; the
		// six-argument form rebuilds a record with a given id and time.
		this(null, vcaId, type, price, balance, System.currentTimeMillis());
	}

	public VcaTransaction(Long id, String vcaId, String type, int price, Integer balance, long timestamp) {
		this.id = id;
		this.vcaId = vcaId;
		this.type = type;
		this.price = price;
		this.balance = balance;
		this.timestamp = timestamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVcaId() {
		return vcaId;
	}

	public String getType() {
		return type;
	}

	public int getPrice() {
		return price;
	}

	public Integer getBalance() {
		return balance;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return "VcaTransaction [id=" + id + ", vcaId=" + vcaId + ", type=" + type + ", price=" + price + ", balance="
				+ balance + ", timestamp=" + timestamp + "]";
	}
}
