/*
 * Turns reward, purchase and subscription events into gold coin credits and debits on VcaService.
 * The constructor links itself into the service and subscribes to four event types. onEvent routes
 * billing purchases, newsletter and push subscription changes and activity results into
 * rewardPack, seizePack or a newsletter poller. A reward or seizure is applied only when the store
 * and the service are both ready; otherwise it is kept in pendingOperations. Every applied change
 * also passes through applyBalanceChange, which adds deltas to a running total until beginFeedback
 * starts showing them. release unregisters this manager from the bus.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.SharedPreferences;
import android.util.Base64;

import com.ixtenix.feedback.FeedbackMessage;
import com.ixtenix.funnetworks.util.ActionHandler;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventData;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.iap.IapPackManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <p>
 * Manages {@link GoldCoinsPack} instances checking for validity and applying them to the proper target.
 * </p>
 */
public class GoldCoinsManager implements EventListener {

	private static final String TAG = GoldCoinsManager.class.getName();

	/**
	 * Package-visible so NewsletterSubscriptionPoller can build its request URL from it.
	 */
	MainProxy proxy;

	/**
	 * Package-visible so the poller can post -152 on it when it sees a subscription.
	 */
	EventBus eventDispatcher;

	/**
	 * In-App-Purchase pack manager.
	 */
	private IapPackManager store;

	/**
	 * Receives every credit and debit, and its account flags keep the one-time rewards from being
	 * granted twice.
	 */
	private VcaService vcaService;

	private AddOnManager addOnManager;

	/**
	 * Operations postponed until the store and VCA service are ready.
	 */
	private Set<Object> pendingOperations;

	/**
	 * Current PollingThread being used while checking newsletter subscription.
	 */
	private PollingThread subscriptionPoller;

	/**
	 * If a feedback request for VCA balance changes is currently displayed.
	 */
	private boolean displayingFeedback;

	/**
	 * Balance changes accumulated while no feedback is displayed.
	 */
	private int pendingBalanceDelta;

	/**
	 * Registers for the events it handles: -202 (billing), -152 (newsletter), -150 (push) and -8
	 * (activity results); the VCA service hands it out through getGoldCoinsManager.
	 */
	public GoldCoinsManager(MainProxy proxy, EventBus eventDispatcher, IapPackManager store, VcaService vcaService,
			AddOnManager addOnManager) {
		this.proxy = proxy;
		this.eventDispatcher = eventDispatcher;
		this.store = store;
		this.vcaService = vcaService;
		this.addOnManager = addOnManager;
		// Back-link, so VcaService.getGoldCoinsManager returns the most recently built manager.
		vcaService.goldCoinsManager = this;
		// These stay registered until release; onEvent throws for any other type, so only these
		// four may be routed here.
		eventDispatcher.addListener(-202, this);
		eventDispatcher.addListener(-152, this);
		eventDispatcher.addListener(-150, this);
		eventDispatcher.addListener(-8, this);
	}

	/**
	 * Buys a paid pack through billing; the coins come with the -202 purchase event.
	 */
	public void buyPack(GoldCoinsPack goldCoinsPack) {
		// The purchase uses the resolved key, so a purchasable pack is requested under its
		// package-prefixed id.
		proxy.getAudioManager().requestPurchase(goldCoinsPack.resolveKey(proxy));
	}

	/**
	 * <p>
	 * Expose the raw store IAP pack value.
	 * </p>
	 * 
	 * @param goldCoinsPack
	 *            The gold coins pack key to get value for.
	 * @return The string formatted gold coins pack key value.
	 */
	public String getStoredValue(GoldCoinsPack goldCoinsPack) {
		// Looks up the resolved key, so purchasable packs match the store's package-prefixed item
		// ids.
		return store.getPrice(goldCoinsPack.resolveKey(proxy));
	}

	/**
	 * <p>
	 * Return the amount of gold coins for the <code>GoldCoinsPack</code> instance. This method is very important to be
	 * used even on hardcoded values since <code>GoldCoinsPack</code> instances return prefixed keys where required.
	 * </p>
	 * 
	 * @param goldCoinsPack
	 *            The gold coins pack to get amount for.
	 * @return The gold coins to reward/seize for the specified gold coins pack, <code>null</code> if unknown.
	 */
	public Integer getCoinsFor(GoldCoinsPack goldCoinsPack) {
		// Reads the item's "coins" amount from the store; callers treat null as an unknown pack
		// and do nothing.
		return store.getItemAmount(goldCoinsPack.resolveKey(proxy), "coins");
	}

	/**
	 * <p>
	 * Convenience method to prepare a specific keyed value in the pack.
	 * </p>
	 * 
	 * @param goldCoinsPack
	 *            The gold coins pack key to prepare value for.
	 */
	public void prepareKey(GoldCoinsPack goldCoinsPack) {
		goldCoinsPack.resolveKey(proxy);
	}

	/**
	 * <p>Reward operation for gold coins pack instances.</p>
	 * @param goldCoinsPack The remote or hardcoded gold coins pack to display rewards for.
	 */
	public void grantPack(GoldCoinsPack goldCoinsPack) {
		// Receipt and purchase data are null, so the service records no receipt for a granted
		// pack.
		rewardPack(new GoldCoinsPackReward(goldCoinsPack, null, null));
	}

	/**
	 * <p>
	 * Apply gold coins to VCA service and store attribute if required - gold coins are only rewarded if store and VCA
	 * service are ready, otherwise there are pending operations on-hold.
	 * </p>
	 * 
	 * @param goldCoinsPackReward
	 *            The reward to apply to VCA service or to postpone.
	 * @return If the reward was postponed as a pending operation.
	 */
	private boolean rewardPack(GoldCoinsPackReward goldCoinsPackReward) {
		// The store supplies the amount and the service holds the account, so both must be ready
		// before anything is credited.
		if (store.isReady() && vcaService.isReady()) {
			GoldCoinsPack goldCoinsPack = goldCoinsPackReward.getGoldCoinsPack();

			Integer coins = getCoinsFor(goldCoinsPack);
			// An unknown or negative amount drops the reward without queuing it and reports it as
			// not postponed.
			if (coins == null || coins < 0) {
				return false;
			}

			String itemId = goldCoinsPack.resolveKey(proxy);
			String receiptData = goldCoinsPackReward.getReceiptData();

			// Free packs credit through creditGoldCoinsFromReceipt; purchasable packs use
			// creditGoldCoins, which also counts the coins as purchased and passes the billing
			// data along.
			switch (goldCoinsPack) {

			case DAILY:
			case DAILY_REMINDER:
			case PUSH:
			case FACEBOOK_INVITE:
			case WHEEL_OF_FORTUNE:
				vcaService.creditGoldCoinsFromReceipt(itemId, receiptData, coins);
				break;

			case FACEBOOK_LIKE:
				// One-time reward: the account flag blocks a second grant, and it is set before
				// the credit.
				if (vcaService.getAccount().isFacebookLikeRewarded()) {
					return false;
				}

				vcaService.getAccount().setFacebookLikeRewarded(true);
				vcaService.creditGoldCoinsFromReceipt(itemId, receiptData, coins);
				break;

			case SUBSCRIBE_TO_NEWSLETTER:
				// seizePack clears this flag on unsubscribe, so a later subscription is rewarded
				// again.
				if (vcaService.getAccount().isNewsletterRewarded()) {
					return false;
				}

				vcaService.getAccount().setNewsletterRewarded(true);
				vcaService.creditGoldCoinsFromReceipt(itemId, receiptData, coins);
				break;

			case SUBSCRIBE_TO_PUSH:
				if (vcaService.getAccount().isPushRewarded()) {
					return false;
				}

				vcaService.getAccount().setPushRewarded(true);
				vcaService.creditGoldCoinsFromReceipt(itemId, receiptData, coins);
				break;

			case STACK:
			case POUCH:
			case BAG:
			case CHEST:
			case VAULT:
				vcaService.creditGoldCoins(itemId, receiptData, goldCoinsPackReward.getPurchaseData(), coins);
				break;

			default:
				// OFFER and OFFERWALL have no case above, so passing either to this method throws.
				throw new IllegalArgumentException("Unknown gold coins pack " + goldCoinsPack);
			}

	        new StringBuilder("Rewarded ").append(coins).append(" gold coins from ").append(goldCoinsPackReward);

			// Feeds the positive amount to the feedback total, e.g. a 50-coin pack adds +50.
			applyBalanceChange(coins);
		} else {
			if (pendingOperations == null) {
				// Created on first use; LinkedHashSet keeps the insertion order, and reward
				// objects don't override equals, so each call adds its own entry.
				pendingOperations = new LinkedHashSet<Object>();
			}
			pendingOperations.add(goldCoinsPackReward);

			// true tells the caller the reward is waiting; every path that credits or refuses
			// returns false.
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Reward gold coins to account for an Offer Provider.
	 * </p>
	 * <p>
	 * Negative values in <code>amount</code> are ignored.
	 * </p>
	 * 
	 * @param offerProviderId
	 *            The Offer Provider ID.
	 * @param amount
	 *            The amount of gold coins to credit on account.
	 */
	public void rewardOffer(String offerProviderId, int amount) {
		// Wrapping keeps the provider id and amount together, so a queued offer can still be
		// credited later.
		OfferReward offerReward = new OfferReward(offerProviderId, amount);

		int coins = offerReward.getAmount();
		// Zero passes this check and is recorded as a transaction, but applyBalanceChange then
		// ignores it.
		if (coins >= 0) {
			// Only the service must be ready here, unlike packs, because no store amount is looked
			// up.
			if (!vcaService.isReady()) {
				if (pendingOperations == null) {
					pendingOperations = new LinkedHashSet<Object>();
				}
				pendingOperations.add(offerReward);
			} else {
				// The provider id becomes the transaction id; a blank id makes the service's
				// assertion throw.
				vcaService.creditGoldCoinsFromReceipt(offerReward.getOfferProviderId(), null, coins);

				// OfferReward's only constructor sets immediate to true, so every credited offer
				// updates the feedback total.
				if (offerReward.isImmediate()) {
					applyBalanceChange(coins);
				}
			}

		}
	}

	/**
	 * <p>
	 * Seize gold coins pack operation for gold coins pack instances.
	 * </p>
	 * 
	 * @param goldCoinsPack
	 *            The remote or hardcoded gold coins pack to display seizures for.
	 */
	private void seizePack(GoldCoinsPack goldCoinsPack) {
		// A seizure carries null receipt and purchase data, so refunds made from it record no
		// receipt.
		GoldCoinsPackSeizure goldCoinsPackSeizure = new GoldCoinsPackSeizure(goldCoinsPack);

		if (store.isReady() && vcaService.isReady()) {
			GoldCoinsPack seizuredGoldCoinsPack = goldCoinsPackSeizure.getGoldCoinsPack();

			Integer coins = getCoinsFor(seizuredGoldCoinsPack);
			if (coins == null || coins < 0) {
				return;
			}

			int balance = vcaService.getAccount().getBalance();
			// When the balance is short, the add-on manager is asked to sell enough to cover the
			// gap, e.g. balance 30 and a 100-coin pack asks for 70. This runs before the flag
			// checks in the switch.
			if (balance < coins) {
				addOnManager.sellUpTo(coins - balance);
			}

			String itemId = seizuredGoldCoinsPack.resolveKey(proxy);

			switch (seizuredGoldCoinsPack) {

			case SUBSCRIBE_TO_NEWSLETTER:
				// Debits only if the reward was granted, and clears the flag so that subscribing
				// again pays out again.
				if (vcaService.getAccount().isNewsletterRewarded()) {
					vcaService.getAccount().setNewsletterRewarded(false);
					vcaService.debitGoldCoins(itemId, coins);
				} else {
					return;
				}
				break;

			case SUBSCRIBE_TO_PUSH:
				if (vcaService.getAccount().isPushRewarded()) {
					vcaService.getAccount().setPushRewarded(false);
					vcaService.debitGoldCoins(itemId, coins);
				} else {
					return;
				}
				break;

			case STACK:
			case POUCH:
			case BAG:
			case CHEST:
			case VAULT:
				// Purchasable packs are refunded, which also counts the amount as refunded on the
				// account.
				vcaService.refundGoldCoins(itemId, goldCoinsPackSeizure.getReceiptData(), goldCoinsPackSeizure.getPurchaseData(), coins);
				break;

			default:
				// Any free pack other than the two subscriptions throws here.
				throw new IllegalArgumentException("Unknown gold coins pack " + seizuredGoldCoinsPack);
			}

	        new StringBuilder("Seized ").append(coins).append(" gold coins with ").append(seizuredGoldCoinsPack);

			// Negated, so a 100-coin seizure adds -100 to the feedback total.
			applyBalanceChange(-coins);
		} else {
			if (pendingOperations == null) {
				pendingOperations = new LinkedHashSet<Object>();
			}
			pendingOperations.add(goldCoinsPackSeizure);
		}
	}

	/**
	 * <p>
	 * Apply a gold coins change to the user - either reward or seizure.
	 * </p>
	 * 
	 * @param delta
	 *            The change to apply - either positive or negative.
	 */
	private void applyBalanceChange(int delta) {
		// A zero delta is ignored entirely.
		if (delta != 0) {
			if (!displayingFeedback) {
				// While no feedback is shown, deltas add up, e.g. +50 then -20 leaves 30.
				pendingBalanceDelta += delta;
			} else {
				// Showing a message consumes the accumulated total, so the total is reset before
				// the message is built.
				pendingBalanceDelta = 0;

				FeedbackMessage message = new FeedbackMessage(proxy);
				// The format prints the sign and locale grouping, e.g. 1500 as +1,500 and -20 as
				// -20.
				message.setText(String.format("%+,d", delta));
				message.enabled = true;

				MainProxy.sharedInstance.showFeedback(message);
			}
		}
	}

	public void endFeedback(boolean async) {
		// Later changes accumulate again until the next beginFeedback.
		displayingFeedback = false;
	}

	public void beginFeedback() {
		// The flag must be set before the call; otherwise the pending total would be added to
		// itself instead of shown, e.g. 30 would become 60.
		displayingFeedback = true;
		applyBalanceChange(pendingBalanceDelta);
	}

	@Override
	public void onEvent(int eventType, Object data) {
		switch (eventType) {

		/* Billing purchase state change. */
		case -202: {
			// The cast expects -202 to carry PurchaseStateChangeData; any other payload throws
			// ClassCastException.
			PurchaseStateChangeData purchaseStateChangeData = (PurchaseStateChangeData) data;
			String itemId = purchaseStateChangeData.getItemId();

			GoldCoinsPack goldCoinsPack = GoldCoinsPack.fromKey(proxy, itemId);
			// Item ids that match no pack's resolved key belong to other purchases and are
			// skipped.
			if (goldCoinsPack == null) {
				break;
			}

			new StringBuilder("Gold coins purchase state change: ").append(purchaseStateChangeData);

			// Builds a small JSON receipt from the order id, purchase state and purchase time,
			// then Base64-encodes it without line breaks for saving with the transaction.
			String receiptData = "{ " + "\"store\": \"Google\", " + "\"orderId\": \"" + purchaseStateChangeData.getOrderId() + "\", " + "\"purchaseState\": \""
					+ purchaseStateChangeData.getPurchaseState() + "\", " + "\"ts\": \"" + purchaseStateChangeData.getPurchaseTime() + "\" }";
			receiptData = Base64.encodeToString(receiptData.getBytes(), Base64.NO_WRAP);

			// Only PURCHASED credits coins; every other state is ignored by this handler.
			switch (purchaseStateChangeData.getPurchaseState()) {

			case PURCHASED:
				rewardPack(new GoldCoinsPackReward(goldCoinsPack, receiptData, purchaseStateChangeData));
				break;

			default:
				break;
			}

			break;
		}

		/* Newsletter subscription state. */
		case -152: {
			// Unboxing in the test below throws if the payload is null.
			Boolean subscribed = (Boolean) data;

			if (subscribed) {
				rewardPack(new GoldCoinsPackReward(GoldCoinsPack.SUBSCRIBE_TO_NEWSLETTER, null, null));
			} else {
				seizePack(GoldCoinsPack.SUBSCRIBE_TO_NEWSLETTER);
			}

			// The state is saved as the text "true" or "false" under "subscribed", whatever
			// rewardPack or seizePack did; commit writes it synchronously.
			SharedPreferences preferences = proxy.getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("subscribed", subscribed + "");
			editor.commit();
			
			break;
		}

		/* Push notification subscription state. */
		case -150: {
			Boolean subscribed = (Boolean) data;

			if (subscribed) {
				rewardPack(new GoldCoinsPackReward(GoldCoinsPack.SUBSCRIBE_TO_PUSH, null, null));
			} else {
				seizePack(GoldCoinsPack.SUBSCRIBE_TO_PUSH);
			}

			break;
		}

		case -8: {
			// The cast expects EventData carrying a request code.
			switch (((EventData) data).getCode()) {

			case ActionHandler.NEWSLETTER_REQUEST: {
				/* Restart polling the server for the newsletter subscription. */
				if (subscriptionPoller != null && !subscriptionPoller.isStopped()) {
					// The old poller is told to stop first, so it skips its post if it gets an
					// answer later and only the new poller reports.
					subscriptionPoller.requestStop();
					subscriptionPoller = null;
				}
				subscriptionPoller = new NewsletterSubscriptionPoller(this);
				subscriptionPoller.start();

				eventDispatcher.postEvent(-151);
				break;
			}

			case 10: {
				// Code 10 grants the one-time Facebook like reward.
				rewardPack(new GoldCoinsPackReward(GoldCoinsPack.FACEBOOK_LIKE, null, null));
				break;
			}

			case 11: {
				// Code 11 opens the rewards display on the UI thread.
				proxy.postOnUi(new ShowRewardsTask(this));
				break;
			}

			case 12: {
				eventDispatcher.postEvent(-10);
				break;
			}

			default:
				break;
			}

			break;
		}

		default:
			// Only the four registered types should arrive here, so any other type is treated as a
			// wiring error.
			throw new IllegalArgumentException("Unknown eventId " + eventType);
		}
	}

	/**
	 * <p>
	 * Return if the polling thread for checking for the newsletter subscription status is running.
	 * </p>
	 * 
	 * @return If the newsletter polling process is running.
	 */
	public boolean isPolling() {
		// A poller that used up its attempts sets stopped itself, so this becomes false without
		// requestStop.
		return (subscriptionPoller != null && !subscriptionPoller.isStopped());
	}

	/**
	 * Leaves the bus, so the next activity's manager alone credits the account.
	 */
	public void release() {
		// A running poller is not stopped here and can still post -152 to the bus.
		eventDispatcher.removeListener(-202, this);
		eventDispatcher.removeListener(-152, this);
		eventDispatcher.removeListener(-150, this);
		eventDispatcher.removeListener(-8, this);
	}

}
