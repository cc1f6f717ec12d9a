/*
 * Drives the wardrobe's gold-coins purchase screen as a state that reacts to WardrobeAction
 * dispatches and to numbered events. handleAction enters on FORWARD or FORWARD_CHILD and builds
 * the list of packs to offer with buildItems. It then either shows that list or hands off to the
 * offers controller when the offer provider is the only entry. BACK and CLOSE clear the per-visit
 * state and return control to the caller stored on entry, and BUY_GC_ITEM starts the chosen pack's
 * flow. onEvent and InviteCallback remove items whose reward is earned, and onEvent also completes
 * a pending add-on purchase once the balance covers it.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.iap.IapPack;
import com.ixtenix.talkingfriends.offers.Offers;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;
import com.ixtenix.talkingfriends.vca.FacebookInviteRequest;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;
import com.ixtenix.util.AppUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

public final class BuyGoldCoinsState extends ActionListener implements EventListener {

	@Override
	public final void handleAction(ScreenAction action, Object arg, ActionListener caller) {
		final int balance;
		final GoldCoinsPack pack;
		final MainProxy mainProxy;

		switch ((WardrobeAction) action) {

		case FORWARD_CHILD:
		case FORWARD:
			// Only the entering listener is remembered; BACK and CLOSE later route to this stored
			// caller, not to the caller argument of that call.
			this.caller = caller;
			// The add-on the user wanted; onEvent buys it automatically once a balance change
			// makes it affordable.
			addOn = (AddOn) arg;
			// Only a plain FORWARD in child mode shows the instructions overlay; FORWARD_CHILD,
			// dispatched by DismissListener.onBuy, skips it and builds the list.
			if (action == WardrobeAction.FORWARD && TalkingFriendsApplication.isChildMode()) {
				wardrobe.updateView();
				wardrobe.getMainProxy().getOverlayView().setContent(R.drawable.childmode_instructions_goldcoins,
						R.string.purchase_instructions, new DismissListener(this, arg));
				wardrobe.getMainProxy().getOverlayView().showView();
				return;
			}
			final List<WardrobeBuyGCItem> packItems = buildItems();
			// When the offer provider is the only entry, no list is shown and the offers
			// controller is opened directly.
			if (packItems.size() == 1 && packItems.get(0).getGoldCoinsPack() == GoldCoinsPack.OFFER) {
				wardrobe.getActionDispatcher().dispatchTo(wardrobe.getOffersController(), WardrobeAction.FORWARD);
				return;
			} else {
				wardrobe.getBuyGCView().setItems(packItems);
			}
			break;

		case BACK:
			if (wardrobe.isRestricted()) {
				wardrobe.handleRestrictedBack();
				return;
			} else if (caller == this) {
				items = null;
				addOn = null;
				reminderItem = null;
				wardrobe.getActionDispatcher().dispatchTo(this.caller, action);
				return;
			}
			// Any other caller must be the offers controller returning; rebuilding the list here
			// also advances the rotating pair of remote packs.
			Assert.state(caller == wardrobe.getOffersController(), "Invalid caller state " + caller);

			final List<WardrobeBuyGCItem> shownItems = buildItems();
			// If only the offer entry would be shown, BACK continues to the stored caller instead
			// of showing that one-entry list.
			if (shownItems.size() == 1 && shownItems.get(0).getGoldCoinsPack() == GoldCoinsPack.OFFER) {
				items = null;
				addOn = null;
				reminderItem = null;
				wardrobe.getActionDispatcher().dispatchTo(this.caller, action);
				return;
			}
			wardrobe.getBuyGCView().setItems(shownItems);
			break;

		case CLOSE:
			// The state is cleared before the assertion, so it is reset even if the caller check
			// throws.
			items = null;
			addOn = null;
			reminderItem = null;

			Assert.state(caller == this, "Invalid caller state " + caller);
			wardrobe.getActionDispatcher().dispatchTo(wardrobe.getActionHandler(), action);
			return;

		case BUY_GC_ITEM:
			Assert.state(caller == this, "Invalid caller state " + caller);
			final WardrobeBuyGCItem item = (WardrobeBuyGCItem) arg;
			pack = item.getGoldCoinsPack();

			mainProxy = wardrobe.getMainProxy();
			// Every branch returns or throws, so this case never falls through to OPEN_OFFERS.
			switch (pack) {
			case FACEBOOK_LIKE:
				final SharedPreferences prefs = mainProxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
				// buildItems offers this item only when the fblIAP preference exists, so a stored
				// link is expected here; the item is removed as soon as the link opens.
				mainProxy.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("fblIAP", null))), 10);
				removeItem(item);
				return;

			case SUBSCRIBE_TO_PUSH:
				mainProxy.createDialog(-2);
				return;

			case SUBSCRIBE_TO_NEWSLETTER:
				mainProxy.createDialog(-4);
				return;

			case DAILY_REMINDER:
				mainProxy.createDialog(-20);
				return;

			case FACEBOOK_INVITE:
				// The request is kept so event -6 can dismiss it; the coins are granted in
				// InviteCallback.
				inviteDialog = FacebookInviteRequest.create(mainProxy, new InviteCallback(this, mainProxy, item));
				return;

			case OFFERWALL:
				Analytics.logEvent("OfferClicked", "pack", pack.getKey());
				// The offer-wall item carries its click URL as its image URI, which buildItems
				// sets.
				mainProxy.startActivityForResult(new Intent(Intent.ACTION_VIEW, item.getImageUri()), 11);
				removeItem(item);

				// Setting this flag hides the offer wall from every list that buildItems builds
				// afterwards.
				SharedPreferences.Editor edit = mainProxy.getPreferences(Context.MODE_PRIVATE).edit();
				edit.putBoolean("O7OfferwallUsed", true);
				edit.commit();
				return;

			case STACK:
			case POUCH:
			case BAG:
			case CHEST:
			case VAULT:
				// Offline, the billing message -11 shows instead of the purchase.
				if (mainProxy.createDialog(-11) == null) {
					wardrobe.getVcaController().buyPack(pack);
				}
				return;

			case OFFER:
				wardrobe.getActionDispatcher().dispatch(WardrobeAction.OPEN_OFFERS);
				return;

			default:
				throw new IllegalStateException("Unknown gold coins pack " + pack);
			}

		case OPEN_OFFERS:
			Assert.state(caller == this, "Invalid caller state " + caller);
			wardrobe.getActionDispatcher().dispatchTo(wardrobe.getOffersController(), WardrobeAction.FORWARD);
			return;

		case OPEN_BUY_GC:
		case OPEN_BUY_GC_CHILD:
			return;

		default:
			handleUnsupportedAction(action, caller, wardrobe.getActionDispatcher());
			break;
		}

		// Reached only by FORWARD or BACK when they show the list, and by unsupported actions;
		// refreshes the balance and shows the screen.
		balance = wardrobe.getVcaManager().getAccount().getBalance();
		wardrobe.getBuyGCView().setGoldCoinsBalance(balance);
		wardrobe.showBuyGC();
	}

	/**
	 * Rebuilds items from the product manager's packs, keeping each one only while its conditions
	 * hold, then orders what is shown; pushItem and newsletterItem are reset so onEvent only
	 * removes items from this build.
	 */
	private List<WardrobeBuyGCItem> buildItems() {
		items = new LinkedList<WardrobeBuyGCItem>();
		pushItem = null;
		newsletterItem = null;
		WardrobeBuyGCItem item;

		final Map<String, IapPack> iapPacks = wardrobe.getProductManager().getPacks();
		// With no packs, items stays an empty list and nothing is offered.
		if (CollectionUtils.isEmpty(iapPacks))
			return items;

		SharedPreferences prefs;

		long time;
		Context context = wardrobe.getMainProxy();
		prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

		for (IapPack iapPack : iapPacks.values()) {
			final String pack = iapPack.getId();
			final GoldCoinsPack goldCoins;
			// Ids that name no gold-coins pack are kept only when they equal the offers provider
			// id, ignoring case.
			if ((goldCoins = GoldCoinsPack.fromKey(context, pack)) != null) {
				switch (goldCoins) {
				case SUBSCRIBE_TO_PUSH:
					// The item is hidden once the account has the push reward, below FROYO, when
					// push is unavailable or already registered, or when the pnp preference is
					// absent.
					if (wardrobe.getVcaManager().getAccount().isPushRewarded() || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO
							|| !TalkingFriendsApplication.getPushManager().isAvailable()
							|| TalkingFriendsApplication.isPushRegistered(context)
							|| !prefs.contains("pnp")) {
						item = null;
					} else {
						pushItem = findItem(goldCoins);
						item = pushItem;
					}
					break;

				case SUBSCRIBE_TO_NEWSLETTER:
					// The subscribed preference defaults to "true", so without it the newsletter
					// item is hidden; the item also needs a stored email and no polling in
					// progress.
					if (wardrobe.getVcaManager().getAccount().isNewsletterRewarded()
							|| prefs.getString("subscribed", "true").equals("true")
							|| !prefs.contains("subscriptionEmail") || wardrobe.getVcaController().isPolling()) {
						item = null;
					} else {
						newsletterItem = findItem(goldCoins);
						item = newsletterItem;
					}
					break;

				case FACEBOOK_LIKE:
					if (wardrobe.getVcaManager().getAccount().isFacebookLikeRewarded()
							|| !prefs.contains("fblIAP")) {
						item = null;
					} else {
						item = findItem(goldCoins);
					}
					break;

				case FACEBOOK_INVITE:
					time = context.getSharedPreferences("prefs_invite", Context.MODE_PRIVATE).getLong("ts", 0);
					// The item is hidden for one day after an invite round: 24*60*60*1000 =
					// 86,400,000 ms since the ts that InviteCallback stores.
					if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000) {
						item = null;
					} else {
						item = findItem(goldCoins);
					}
					break;

				case DAILY_REMINDER:
					// The item is shown until the dailyReminder flag is set; event -10 removes it
					// once the flag is set.
					if (context.getSharedPreferences(wardrobe.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE)
							.getBoolean("dailyReminder", false)) {
						item = null;
					} else {
						reminderItem = findItem(goldCoins);
						item = reminderItem;
					}
					break;

				case OFFERWALL:
					if (wardrobe.getMainProxy().getPreferences(Context.MODE_PRIVATE).getBoolean("O7OfferwallUsed", false)) {
						item = null;
					} else {
						final Integer coins = wardrobe.getVcaController().getCoinsFor(goldCoins);
						final String uri = wardrobe.getProductManager().getClickUrl(pack);
						// An offer-wall entry needs both a positive coin amount and a click URL.
						if (coins == null || coins <= 0 || uri == null) {
							item = null;
						} else {
							item = new WardrobeBuyGCItem(null, coins, goldCoins, Uri.parse(uri));
						}
					}
					break;

				case STACK:
				case POUCH:
				case BAG:
				case CHEST:
				case VAULT:
					// Paid packs are left out whenever the audio manager reports disabled, the
					// same check that skips the ordering below.
					if (!wardrobe.getMainProxy().getAudioManager().isEnabled()) {
						item = null;
					} else {
						final Integer coins = wardrobe.getVcaController().getCoinsFor(goldCoins);
						if (coins == null || coins <= 0) {
							item = null;
						} else {
							final String price = wardrobe.getVcaController().getStoredValue(goldCoins);
							item = new WardrobeBuyGCItem(price, coins, goldCoins);
						}
					}
					break;

				default:
					item = null;
					break;
				}
			} else if (!pack.equalsIgnoreCase(Offers.provider.getProviderID())) {
				item = null;
			} else {
				item = new WardrobeBuyGCItem(null, null, GoldCoinsPack.OFFER);
			}

			if (item != null)
				items.add(item);
		}
		// With audio disabled no paid pack was added, so the list is returned in map order.
		if (!wardrobe.getMainProxy().getAudioManager().isEnabled())
			return items;

		// At most two remote packs are kept: the one matching selectedType (or the first remote
		// pack), then the one after it, followed by all non-remote items in order. Example with
		// remote A, B, C and no selection: A then B, and selectedType becomes B; the next build
		// gives B then C, then C then A, so each rebuild rotates the pair.
		final List<WardrobeBuyGCItem> result = new LinkedList<WardrobeBuyGCItem>();
		final WardrobeBuyGCItem forward;
		if (selectedType != null) {
			WardrobeBuyGCItem match = null;
			for (Iterator<WardrobeBuyGCItem> it = items.iterator(); it.hasNext(); ) {
				final WardrobeBuyGCItem candidate = it.next();
				if (candidate.getGoldCoinsPack() == selectedType) {
					match = candidate;
					break;
				}
			}
			forward = match;
		} else {
			forward = pickItem(null, items);
		}
		if (forward != null) {
			result.add(forward);
			final WardrobeBuyGCItem back = pickItem(forward.getGoldCoinsPack(), items);
			// With a single remote pack, pickItem returns that same item, so it is not added twice
			// and selectedType is left unchanged.
			if (back != null && back != forward) {
				result.add(back);
				selectedType = back.getGoldCoinsPack();
			}
		}
		for (WardrobeBuyGCItem other : items) {
			if (!other.getGoldCoinsPack().isRemote()) {
				result.add(other);
			}
		}
		return result;
	}

	// Returns the remote pack following the selected one, or the first remote pack if there is none.
	private static WardrobeBuyGCItem pickItem(GoldCoinsPack selected, List<WardrobeBuyGCItem> items) {
		WardrobeBuyGCItem result = null, item;
		boolean selectedFound = false;
		for (Iterator<WardrobeBuyGCItem> it = items.iterator(); it.hasNext(); ) {
			item = it.next();
			if (!item.getGoldCoinsPack().isRemote())
				continue;
			if (result == null)
				result = item;
			// With selected null the first remote pack is returned at once; when selected is the
			// last remote pack, the loop ends and result wraps to the first.
			if (selectedFound || selected == null)
				return item;
			if (item.getGoldCoinsPack() == selected)
				selectedFound = true;
		}
		return result;
	}

	/**
	 * Does nothing while items is null, that is before any build or after BACK or CLOSE. Clearing
	 * selectedType when its pack is removed makes the next build start again from the first remote
	 * pack.
	 */
	void removeItem(WardrobeBuyGCItem item) {
		if (items != null) {
			wardrobe.getBuyGCView().removeItem(item);
			items.remove(item);

			if (selectedType == item.getGoldCoinsPack()) {
				selectedType = null;
			}
		}
	}

	/**
	 * Returns null for a missing or non-positive coin amount, which buildItems treats as a pack
	 * not to offer.
	 */
	private WardrobeBuyGCItem findItem(GoldCoinsPack goldCoins) {
		final Integer coins = wardrobe.getVcaController().getCoinsFor(goldCoins);
		return coins != null && coins > 0 ? new WardrobeBuyGCItem(null, coins, goldCoins) : null;
	}

	/**
	 * Events arriving while this state is inactive are ignored, so removals and auto-purchases
	 * apply only to the visible screen.
	 */
	@Override
	public final void onEvent(int id, Object param) {
		if (!isActive())
			return;

		switch (id) {
		case -400:
			final BalanceChangeEvent event = (BalanceChangeEvent) param;
			wardrobe.getBuyGCView().setGoldCoinsBalance(event.getBalance());
			if (wardrobe.isRestricted()) {
				wardrobe.updateView();
			} else if (addOn != null && wardrobe.getVcaManager().canAfford(addOn)) {
				// addOn is cleared before purchasing, so a later balance event cannot buy the same
				// add-on twice.
				final AddOn added = addOn;
				addOn = null;

				wardrobe.getAddOnManager().purchase(added);

				// The add-on is installed only when it is downloadable and a network is available;
				// otherwise it is only purchased.
				if (added.getState().isDownloadable() && AppUtils.isNetworkAvailable(wardrobe.getMainProxy())) {
					wardrobe.getAddOnManager().install(added);
				}
				wardrobe.getActionDispatcher().dispatch(WardrobeAction.BACK);
			}
			break;

		case -10:
			if (reminderItem != null) {
				// The reminder item is removed only once the preference is actually set, not on
				// every event -10.
				if (wardrobe.getMainProxy().getSharedPreferences(wardrobe.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE)
						.getBoolean("dailyReminder", false)) {
					removeItem(reminderItem);
					reminderItem = null;
				}
			}
			break;

		case -150:
			// The param is a Boolean, and only true removes the push item.
			if (pushItem != null && ((Boolean) param)) {
				removeItem(pushItem);
				pushItem = null;
			}
			break;

		case -151:
			if (newsletterItem != null) {
				removeItem(newsletterItem);
				newsletterItem = null;
			}
			break;

		case -6:
			// Exceptions from dismissing are swallowed, and the reference is dropped either way.
			if (inviteDialog != null && inviteDialog.getPendingRequest() != null) {
				try {
					inviteDialog.getPendingRequest().dismiss();
				} catch (Exception ignore) {
				}
				inviteDialog = null;
			}
			break;
		}
	}

	/**
	 * Package-private so DismissListener and InviteCallback can reach the screen.
	 */
	WardrobeScreen wardrobe;
	/**
	 * The current list, or null when no list has been built or after BACK or CLOSE; removeItem
	 * checks for null.
	 */
	private List<WardrobeBuyGCItem> items;
	/**
	 * The remote pack shown first on the next build; buildItems advances it and removeItem clears
	 * it.
	 */
	private GoldCoinsPack selectedType;
	/**
	 * Kept so later events can remove these entries from the shown list.
	 */
	private WardrobeBuyGCItem reminderItem, pushItem, newsletterItem;
	/**
	 * The listener that first forwarded here, and the target of BACK.
	 */
	private ActionListener caller;
	/**
	 * Package-private so DismissListener can reopen the wanted add-on.
	 */
	AddOn addOn;
	private FacebookInviteRequest inviteDialog;

	public BuyGoldCoinsState(WardrobeScreen wardrobe) {
		this.wardrobe = wardrobe;
	}
	
}
