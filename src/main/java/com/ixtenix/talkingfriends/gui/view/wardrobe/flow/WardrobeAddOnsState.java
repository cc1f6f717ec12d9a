/*
 * Runs the add-on list step of the wardrobe screen flow. handleAction asserts that each action
 * comes from the expected caller, then updates the screen, hands work to the add-on manager, or
 * dispatches a new action to itself, the preview controller or the gold coin controller. Cases
 * that hand off control return at once. FORWARD, BACK from another controller and unhandled
 * actions fall through to a shared tail that refreshes both lists, shows the account balance and
 * shows the categories. onEvent keeps the balance display current while the state is active.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.util.Pair;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;
import com.ixtenix.util.AppUtils;

import java.util.Collection;
import java.util.List;

import org.springframework.util.Assert;

public final class WardrobeAddOnsState
		extends ActionListener
		implements EventListener
{
	private WardrobeScreen screen;

	public WardrobeAddOnsState(WardrobeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleAction(ScreenAction action, Object data, ActionListener caller)
	{
		switch((WardrobeAction) action)
		{
			case FORWARD: {
				// FORWARD is the entry point and must arrive with no calling listener; any other
				// caller makes Assert.state throw IllegalStateException.
				Assert.state(caller == null, "Invalid caller state " + caller);

				Collection<AddOnCategoryItem> categories = screen.getAddOnMapper().getCategories();
				screen.getCategoriesView().setCategories(categories);

				AddOnCategoryItem category = screen.getAddOnMapper().getDefaultCategory();

				// fall back to the second entry when the category has no add-ons
				List<AddOnItem> items = screen.getAddOnMapper().getItemsInCategory(category);
				if (items.isEmpty() && (screen.getCategoriesView().getList().getCount() > 1))
				{
					// Position 1 is read from the categories view filled just above; with one
					// category or none, the empty default category is kept.
					category = (AddOnCategoryItem) screen.getCategoriesView().getList().getItemAtPosition(1);
				}

				// This state dispatches to itself as the caller, so OPEN_CATEGORY passes its
				// caller == this check.
				screen.getActionDispatcher().dispatch(this, WardrobeAction.OPEN_CATEGORY, category);
				}
				break;

			case OPEN_ITEM_URL:
				Assert.state(caller == this, "Invalid caller state " + caller);

				// data must be a Pair of category and item; the generic cast is unchecked, so a
				// wrong element type fails only when first or second is read.
				Pair<AddOnCategoryItem, AddOnItem> itemData = (Pair<AddOnCategoryItem, AddOnItem>) data;

				AddOnCategoryItem category = itemData.first;
				Assert.notNull(category);
				screen.setSelectedCategory(category);

				List<AddOnItem> addons = screen.getAddOnMapper().getItemsInCategory(category);
				screen.getAddOnsView().setItems(addons);
				screen.getAddOnsView().getListView().setSelection(0);

				// Returns without the shared tail; the preview controller takes over with the
				// item.
				screen.getActionDispatcher().dispatch(screen.getPreviewController(), WardrobeAction.FORWARD, itemData.second);
				return;

			case OPEN_CATEGORY: {
				Assert.state(caller == this, "Invalid caller state " + caller);

				AddOnCategoryItem openedCategory = (AddOnCategoryItem) data;

				Assert.notNull(openedCategory);
				screen.setSelectedCategory(openedCategory);

				screen.getCategoriesView().setSelectedCategory(openedCategory);
				List<AddOnItem> categoryAddons = screen.getAddOnMapper().getItemsInCategory(openedCategory);
				screen.getAddOnsView().setItems(categoryAddons);
				screen.getAddOnsView().getListView().setSelection(0);
				}
				return;

			case CLOSE:
				screen.updateView();
				return;

			case BACK:
				if (caller == this)
				{
					screen.updateView();
					return;
				}

				// BACK from the preview or gold coin controller falls through, so the lists are
				// refreshed and shown again with the current balance.
				Assert.state(caller == screen.getPreviewController() || caller == screen.getBuyGCController(), "Invalid caller state " + caller);
				break;

			case OPEN_BUY_GC:
			case OPEN_BUY_GC_CHILD:
				Assert.state(caller == this, "Invalid caller state " + caller);
				// The gold coin controller gets FORWARD for OPEN_BUY_GC and FORWARD_CHILD for the
				// child variant, with data passed on unchanged.
				screen.getActionDispatcher().dispatch(screen.getBuyGCController(), (action == WardrobeAction.OPEN_BUY_GC) ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD, data);
				return;

			case OPEN_ADDON:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getActionDispatcher().dispatch(screen.getPreviewController(), WardrobeAction.FORWARD, data);
				return;

			case BUY_ADDON: {
				Assert.state(caller == this, "Invalid caller state " + caller);

				AddOn addOn = ((AddOnItem) data).getAddOn();
				// When the balance is short, the gold coin controller receives the unwrapped
				// AddOn, not the AddOnItem from data.
				if (screen.getVcaManager().canAfford(addOn))
				{
					// enough balance
					screen.getAddOnManager().purchase(addOn);
					// If the add-on needs no install or the network is down, it stays purchased
					// and uninstalled, and INSTALL_ADDON can install it later.
					if (addOn.getState().needsInstall() && AppUtils.isNetworkAvailable(screen.getMainProxy()))
					{
						screen.getAddOnManager().install(addOn);
					}
				}
				else
				{
					// go to gc screen to buy balance
					screen.getActionDispatcher().dispatch(screen.getBuyGCController(), WardrobeAction.FORWARD, addOn);
				}
				}
				return;

			case INSTALL_ADDON:
				Assert.state(caller == this, "Invalid caller state " + caller);
				// For this and the next three cases, data must be an AddOnItem whose AddOn goes
				// straight to the add-on manager.
				screen.getAddOnManager().install(((AddOnItem) data).getAddOn());
				return;

			case UPDATE_ADDON:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getAddOnManager().update(((AddOnItem) data).getAddOn());
				return;

			case EQUIP_ADDON:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getAddOnManager().enable(((AddOnItem) data).getAddOn());
				return;

			case UNEQUIP_ADDON:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getAddOnManager().disable(((AddOnItem) data).getAddOn());
				return;

			default:
				// Unknown actions go back to their caller. After handleAction they still
				// reach the refresh below.
				handleAction(action, caller);
				break;
		}

		screen.getCategoriesView().refresh();
		screen.getAddOnsView().refresh();

		int balance = screen.getVcaManager().getAccount().getBalance();
		screen.getXlargeMainView().setBalance(balance);

		screen.showCategories();
	}

	@Override
	public final void onEvent(int eventType, Object data)
	{
		// -400 is the balance change event
		if (isActive() && eventType == -400)
		{
			// data must be a BalanceChangeEvent; its balance is shown directly rather than reread
			// from the account.
			BalanceChangeEvent event = (BalanceChangeEvent) data;
			screen.getXlargeMainView().setBalance(event.getBalance());
		}
	}
}
