/*
 * Immutable snapshot of a balance before and after one change, which VcaService fires on event
 * -400 after every credit or debit it applies.
 */
package com.ixtenix.talkingfriends.vca;

public final class BalanceChangeEvent {

	/** The current account balance after all transactions. */
	private final int balance;

	/**
	 * Balance before the change; it is shown only by toString and has no getter.
	 */
	private final int previousBalance;

	public BalanceChangeEvent(int balance, int previousBalance) {
		this.balance = balance;
		this.previousBalance = previousBalance;
	}

	/**
	 * @return The current balance after all transactions.
	 */
	public int getBalance() {
		return balance;
	}

	@Override
	public String toString() {
		return "VcaBalanceChangeEvent [balance=" + balance + ", oldBalance="
				+ previousBalance + "]";
	}

}
