/*
 * Mutable gold coin account. credit and debit move the balance, purchased and refunded move the
 * bought total, and three flags record rewards already given. canDebit only answers whether the
 * balance covers an amount and changes nothing. The account's own state is all primitive fields,
 * so there are no shared references to guard.
 */
package com.ixtenix.talkingfriends.vca;

/**
 * Gold coin account: balance, coins bought with money and the one-time reward flags. Stored as
 * JSON by AccountStore.
 */
public final class VcaAccount {

	private int balance;
	private int totalPurchased;
	private boolean facebookLikeRewarded;
	private boolean newsletterRewarded;
	private boolean pushRewarded;

	public VcaAccount() {
	}

	/**
	 * Every field is a primitive, so the copy shares nothing with its source: a later credit to
	 * one does not show in the other.
	 */
	public VcaAccount(VcaAccount account) {
		balance = account.balance;
		totalPurchased = account.totalPurchased;
		facebookLikeRewarded = account.facebookLikeRewarded;
		newsletterRewarded = account.newsletterRewarded;
		pushRewarded = account.pushRewarded;
	}

	public int getBalance() {
		return balance;
	}

	public int getTotalPurchased() {
		return totalPurchased;
	}

	public boolean isFacebookLikeRewarded() {
		return facebookLikeRewarded;
	}

	public void setFacebookLikeRewarded(boolean facebookLikeRewarded) {
		this.facebookLikeRewarded = facebookLikeRewarded;
	}

	public boolean isNewsletterRewarded() {
		return newsletterRewarded;
	}

	public void setNewsletterRewarded(boolean newsletterRewarded) {
		this.newsletterRewarded = newsletterRewarded;
	}

	public boolean isPushRewarded() {
		return pushRewarded;
	}

	public void setPushRewarded(boolean pushRewarded) {
		this.pushRewarded = pushRewarded;
	}

	public void debit(int amount) {
		balance -= amount;
	}

	public void credit(int amount) {
		balance += amount;
	}

	/**
	 * Changes only totalPurchased and not the balance; coins a purchase adds also need a credit
	 * call.
	 */
	public void purchased(int amount) {
		totalPurchased += amount;
	}

	public void refunded(int amount) {
		totalPurchased -= amount;
	}

	/**
	 * An exact match passes: with a balance of 20, an amount of 20 gives true and 21 gives false.
	 */
	public boolean canDebit(int amount) {
		return balance >= amount;
	}

	@Override
	public String toString() {
		return "VcaAccount [balance=" + balance + ", totalPurchased=" + totalPurchased + ", facebookLikeRewarded="
				+ facebookLikeRewarded + ", newsletterRewarded=" + newsletterRewarded + ", pushRewarded=" + pushRewarded + "]";
	}
}
