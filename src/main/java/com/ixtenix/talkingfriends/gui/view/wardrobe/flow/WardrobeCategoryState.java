package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;

import java.util.Collection;

import org.springframework.util.Assert;

/**
 * Controls the wardrobe category list. Most actions are passed to the detail or gold coin controller
 * and return at once. FORWARD, BACK from another controller and delegated actions fall through to
 * the balance refresh at the end.
 */
public final class WardrobeCategoryState
		extends ActionListener
		implements EventListener
{
	private WardrobeScreen screen;

	public WardrobeCategoryState(WardrobeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleAction(ScreenAction action, Object data, ActionListener caller)
	{
		switch((WardrobeAction) action)
		{
			case FORWARD: {
				// FORWARD is only valid as the entry call with no caller. Assert.state throws
				// IllegalStateException otherwise.
				Assert.state(caller == null, "Invalid caller state " + caller);

				Collection<AddOnCategoryItem> categories = screen.getAddOnMapper().getCategories();
				screen.getCategoriesView().setCategories(categories);

				// select first category
				screen.getCategoriesView().getList().setSelection(0);
				}
				break;

			case OPEN_ITEM_URL:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getActionDispatcher().dispatch(screen.getDetailController(), WardrobeAction.OPEN_ITEM_URL, data);
				return;

			case OPEN_CATEGORY:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getActionDispatcher().dispatch(screen.getDetailController(), WardrobeAction.FORWARD, data);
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

				// BACK from the detail or gold coin controller falls through, so the categories are
				// shown again with a fresh balance.
				Assert.state(caller == screen.getDetailController() || caller == screen.getBuyGCController(), "Invalid caller state " + caller);
				break;

			case OPEN_BUY_GC:
			case OPEN_BUY_GC_CHILD:
				Assert.state(caller == this, "Invalid caller state " + caller);
				// OPEN_BUY_GC becomes FORWARD and OPEN_BUY_GC_CHILD becomes FORWARD_CHILD on the
				// gold coin controller.
				screen.getActionDispatcher().dispatch(screen.getBuyGCController(), (action == WardrobeAction.OPEN_BUY_GC) ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD, data);
				return;

			default:
				handleUnsupportedAction(action, caller, screen.getActionDispatcher());
				break;
		}

		int balance = screen.getVcaManager().getAccount().getBalance();
		screen.getCategoriesView().setGoldCoinsBalance(balance);

		screen.showCategories();
	}

	@Override
	public final void onEvent(int eventType, Object data)
	{
		// -400 is the balance change event
		if (isActive() && eventType == -400)
		{
			BalanceChangeEvent event = (BalanceChangeEvent) data;
			screen.getCategoriesView().setGoldCoinsBalance(event.getBalance());
		}
	}
}
