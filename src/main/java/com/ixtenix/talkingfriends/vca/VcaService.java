/*
 * Holds the virtual currency account and the set of bought add-on ids, and changes them in memory
 * for add-on purchases, returns and refunds and for gold coin credits and debits. Each change
 * builds a VcaTransaction with the signed amount and the new balance, and hands it with the
 * account and stock to VcaSyncManager to save. It then fires a BalanceChangeEvent on -400 with the
 * old and new balance. flush asks the sync manager to schedule updates, and release ends its
 * thread.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;
import android.util.Pair;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.vca.database.VcaDatabaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class VcaService {

	private static final String TAG = VcaService.class.getName();

	private EventBus eventDispatcher;

	private VcaAccount account;
	
	/**
	 * Ids of bought add-ons; saved together with the account on every change.
	 */
	private AddOnStock addOnIds;
	
	private VcaSyncManager transactionRecorder;

	/**
	 * Set by the GoldCoinsManager constructor, so it stays null until a manager is built.
	 */
	GoldCoinsManager goldCoinsManager;

	/**
	 * Opens the VCA database, starts its sync manager and loads the saved account and add-on stock
	 * (a new empty account when none is saved).
	 */
	public VcaService(Context context, EventBus eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
		VcaDatabaseHelper database = new VcaDatabaseHelper(context);
		transactionRecorder = new VcaSyncManager(context, database);
		database.runInTransaction(db -> {
			Pair<VcaAccount, Boolean> savedAccount = database.getAccountStore().loadAccount(db);
			Pair<AddOnStock, Boolean> savedStock = database.getAccountStore().loadStock(db);
			// When nothing is saved, the service starts with a new account and an empty stock.
			account = savedAccount == null ? new VcaAccount() : savedAccount.first;
			addOnIds = savedStock == null ? new AddOnStock(new String[0]) : savedStock.first;
			return null;
		});
	}

	public final void purchaseAddOn(AddOn addOn) {
		int oldBalance = account.getBalance();
		
		int price = addOn.getPrice();
		// There is no funds check here; canAfford offers one to callers.
		account.debit(price);
		addOnIds.add(addOn.getId());

		// Transaction amounts are signed, e.g. a 40-coin add-on bought at balance 100 records -40
		// with balance 60.
		VcaTransaction transaction = new VcaTransaction(addOn.getId(), "addon-p", -price, account.getBalance());
		transactionRecorder.saveTransaction(account, addOnIds, transaction, null, null);

		notifyBalanceChanged(oldBalance);
	}

	public final void returnAddOn(AddOn addOn) {
		int oldBalance = account.getBalance();
		
		// A return credits the add-on's return price, while refundAddOns credits the full price.
		int returnPrice = addOn.calculateReturnPrice();
		account.credit(returnPrice);
		addOnIds.remove(addOn.getId());
		
		VcaTransaction transaction = new VcaTransaction(addOn.getId(), "addon-r", returnPrice, account.getBalance());
		transactionRecorder.saveTransaction(account, addOnIds, transaction, null, null);
		
		notifyBalanceChanged(oldBalance);
	}

	public final void refundAddOns(Collection<AddOn> addOns) {
		// Empty input saves nothing and fires no event.
		if (!addOns.isEmpty()) {
			int oldBalance = account.getBalance();

			List<VcaTransaction> transactions = new ArrayList<VcaTransaction>(addOns.size());
			for (AddOn addOn : addOns) {
				int price = addOn.getPrice();
				account.credit(price);
				addOnIds.remove(addOn.getId());

				// Each transaction records the running balance, e.g. refunding 10 and 20 from 50
				// records 60, then 80.
				transactions.add(new VcaTransaction(addOn.getId(), "addon-lf", price, account.getBalance()));
			}
			// All transactions are saved in one call after the loop, and a single event covers the
			// whole change.
			transactionRecorder.saveState(account, addOnIds, transactions, null, null);

			notifyBalanceChanged(oldBalance);
		}
	}

	public final void creditGoldCoins(String gcId, String receiptData, PurchaseStateChangeData purchaseStateChangeData, int amount) {
		// Spring's Assert throws IllegalArgumentException for a null or blank id.
		Assert.hasText(gcId, "gcId must not be empty");

		int oldBalance = account.getBalance();

		account.credit(amount);
		// Also counts the amount as purchased, unlike creditGoldCoinsFromReceipt.
		account.purchased(amount);

		VcaTransaction transaction = new VcaTransaction(gcId, "gc", amount, account.getBalance());
		// Null or blank receipt text records no receipt.
		VcaReceipt receipt = StringUtils.hasText(receiptData) ? new VcaReceipt(receiptData) : null;
		transactionRecorder.saveTransaction(account, addOnIds, transaction, receipt, purchaseStateChangeData);

		notifyBalanceChanged(oldBalance);
	}

	public final void creditGoldCoinsFromReceipt(String gcId, String receiptData, int amount) {
		Assert.hasText(gcId, "gcId must not be empty");

		int oldBalance = account.getBalance();

		account.credit(amount);

		VcaTransaction transaction = new VcaTransaction(gcId, "gc", amount, account.getBalance());
		VcaReceipt receipt = StringUtils.hasText(receiptData) ? new VcaReceipt(receiptData) : null;
		transactionRecorder.saveTransaction(account, addOnIds, transaction, receipt, null);

		notifyBalanceChanged(oldBalance);
	}

	public final void refundGoldCoins(String gcId, String receiptData, PurchaseStateChangeData purchaseStateChangeData, int amount) {
		Assert.hasText(gcId, "gcId must not be empty");

		int oldBalance = account.getBalance();

		account.debit(amount);
		// Counts the amount as refunded as well as debiting it.
		account.refunded(amount);

		VcaTransaction transaction = new VcaTransaction(gcId, "gc", -amount, account.getBalance());
		VcaReceipt receipt = StringUtils.hasText(receiptData) ? new VcaReceipt(receiptData) : null;
		transactionRecorder.saveTransaction(account, addOnIds, transaction, receipt, purchaseStateChangeData);

		notifyBalanceChanged(oldBalance);
	}

	public final void debitGoldCoins(String gcId, int amount) {
		Assert.hasText(gcId, "gcId must not be empty");

		int oldBalance = account.getBalance();

		account.debit(amount);

		VcaTransaction transaction = new VcaTransaction(gcId, "gc", -amount, account.getBalance());
		// A plain debit saves no receipt or purchase data.
		transactionRecorder.saveTransaction(account, addOnIds, transaction, null, null);
		
		notifyBalanceChanged(oldBalance);
	}

	private void notifyBalanceChanged(int oldBalance) {
		BalanceChangeEvent event = new BalanceChangeEvent(account.getBalance(), oldBalance);
		// Fired after every change, even one that leaves the balance the same, such as a zero
		// credit.
		eventDispatcher.fireEvent(-400, event);
	}

	public final boolean canAfford(AddOn addOn) {
		int price = addOn.getPrice();
		// The account's canDebit decides whether the price is affordable.
		return account.canDebit(price);
	}

	public final void flush() {
		transactionRecorder.scheduleUpdates();
	}

	/**
	 * Ends the sync thread once the saves already posted are written; the next activity's
	 * service loads them.
	 */
	public final void release() {
		// quitSafely lets the messages already queued run before the looper stops; saves posted
		// after this are not handled.
		transactionRecorder.handler.getLooper().quitSafely();
	}
	
	public final boolean isReady() {
		// True once the constructor's load has set both fields.
		return account != null && addOnIds != null;
	}

	public final VcaAccount getAccount() {
		return account;
	}

	/**
	 * Ids of the bought add-ons; AddOnManager restores their bought state from it.
	 */
	public final AddOnStock getAddOnStock() {
		return addOnIds;
	}

	public final GoldCoinsManager getGoldCoinsManager() {
		return goldCoinsManager;
	}
	
}
