/*
 * Handles wardrobe actions while the add-on list for one category is the active state, and keeps
 * that list's gold-coin balance current. handleAction first asserts which controller sent each
 * action. It then either hands control to another controller through the navigator's action
 * dispatcher and returns, or falls through to refresh the balance and show the list. The selected
 * category stored on the navigator is shared with the preview controller: FORWARD and
 * OPEN_ITEM_URL set it, and BACK sent by this state clears it.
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

import java.util.List;

import org.springframework.util.Assert;

/**
 * List of add-ons in one category, sitting between the category controller and the preview.
 */
public final class AddOnListState extends ActionListener implements EventListener {

    /**
     * Shared screen object that supplies every controller, view, manager and the action dispatcher
     * used here; it is this state's only field.
     */
    private WardrobeScreen navigator;

    public AddOnListState(WardrobeScreen navigator) {
        this.navigator = navigator;
    }

    /**
     * Cases that return leave the screen to the next state, and only cases that break reach the
     * balance refresh and showAddOns at the end. A new case that should display the list must
     * break rather than return.
     */
    @Override
    public final void handleAction(final ScreenAction action, final Object data, final ActionListener caller) {
        switch ((WardrobeAction) action) {
            case FORWARD:
                // FORWARD comes only from the category controller, and data must be a non-null
                // category. That category becomes the selected category that the preview and BACK
                // read later.
                Assert.state(caller == navigator.getCategoryController(), "Invalid caller state " + caller);

                AddOnCategoryItem category = (AddOnCategoryItem) data;
                Assert.notNull(category);

                // Cache selected category.
                navigator.setSelectedCategory(category);

                // The items are set before the scroll reset, so selection index 0 refers to the
                // first item of the new category.
                List<AddOnItem> items = navigator.getAddOnMapper().getItemsInCategory(category);

                navigator.getAddOnsView().setItems(items);

                // Reset scroll position.
                navigator.getAddOnsView().getListView().setSelection(0);

                // Skip add-on list page when showindexlist is false.
                if (!category.getCategory().isShowIndexList()) {

                    // Forwarding straight to the preview means the list is never displayed for
                    // this category, and the return skips the balance refresh below.
                    navigator.getActionDispatcher().changeState(navigator.getPreviewController(), WardrobeAction.FORWARD);
                    return;
                }
                break;

            case OPEN_ITEM_URL:
                Assert.state(caller == navigator.getCategoryController(), "Invalid caller state " + caller);

                // OPEN_ITEM_URL data is a Pair: first is the category, and second is passed
                // unchanged to the preview as its FORWARD data. The list is still filled for the
                // category, so the list is populated if it is shown later.
                final Pair<?, ?> itemData = (Pair<?, ?>) data;
                AddOnCategoryItem urlCategory = (AddOnCategoryItem) itemData.first;
                Assert.notNull(urlCategory);

                navigator.setSelectedCategory(urlCategory);

                List<AddOnItem> urlItems = navigator.getAddOnMapper().getItemsInCategory(urlCategory);

                navigator.getAddOnsView().setItems(urlItems);

                // Reset scroll position.
                navigator.getAddOnsView().getListView().setSelection(0);

                // Open the preview page with the requested item.
                navigator.getActionDispatcher().changeStateWithData(navigator.getPreviewController(), WardrobeAction.FORWARD,
                        itemData.second);
                return; // Not showing list.

            case BACK:
                // BACK from this state clears the selected category before handing over to the
                // category controller.
                if (caller == this) {

                    // Clear selected category.
                    navigator.setSelectedCategory(null);

                    navigator.getActionDispatcher().changeState(navigator.getCategoryController(), action);
                    return;
                }

                // In cases where showindexlist is false, user must always go via category controller when pressing back.
                if (!navigator.getSelectedCategory().getCategory().isShowIndexList()
                        && caller == navigator.getPreviewController()) {

                    navigator.getActionDispatcher().changeState(navigator.getCategoryController(), action);
                    return;
                }

                // Every BACK reaching this point has already dereferenced the selected category in
                // the check above, so one must be set. The callers accepted here fall through to
                // redisplay the list with a fresh balance.
                Assert.state(
                        caller == navigator.getPreviewController() || caller == navigator.getBuyGCController(),
                        "Invalid caller state " + caller);
                break;

            case CLOSE:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getActionDispatcher().changeState(navigator.getActionHandler(), action);
                return;

            case OPEN_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Show add-on preview page for addon
                navigator.getActionDispatcher().changeStateWithData(navigator.getPreviewController(), WardrobeAction.FORWARD, data);
                return; // Not showing list.

            case BUY_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Purchase happens only when the VCA manager reports the add-on affordable.
                // Install follows only for a downloadable state, read after purchase, and an
                // available network; otherwise the add-on stays bought but uninstalled. When it is
                // not affordable, the AddOn itself, not the AddOnItem, goes to the gold coin
                // controller.
                AddOn addOn = ((AddOnItem) data).getAddOn();
                if (navigator.getVcaManager().canAfford(addOn)) {

                    navigator.getAddOnManager().purchase(addOn);

                    if (addOn.getState().isDownloadable() && AppUtils.isNetworkAvailable(navigator.getMainProxy())) {
                        navigator.getAddOnManager().install(addOn);
                    }
                    return;

                } else {

                    // Show gold coin list.
                    navigator.getActionDispatcher().changeStateWithData(navigator.getBuyGCController(), WardrobeAction.FORWARD, addOn);
                    return; // Not showing list.
                }

            case INSTALL_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getAddOnManager().install(((AddOnItem) data).getAddOn());
                return;

            case UPDATE_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getAddOnManager().update(((AddOnItem) data).getAddOn());
                return;

            case EQUIP_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getAddOnManager().enable(((AddOnItem) data).getAddOn());
                return;

            case UNEQUIP_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getAddOnManager().disable(((AddOnItem) data).getAddOn());
                return;

            // OPEN_BUY_GC forwards as FORWARD and OPEN_BUY_GC_CHILD as FORWARD_CHILD, with data
            // passed through unchanged.
            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Show gold coin list.
                navigator.getActionDispatcher().changeStateWithData(navigator.getBuyGCController(),
                        action == WardrobeAction.OPEN_BUY_GC ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD,
                        data);

                return; // Not showing list.

            default:
                // This case breaks, so after the inherited handler runs the list is still
                // refreshed and shown.
                handleUnsupportedAction(action, caller, navigator.getActionDispatcher());
                break;
        }

        // The balance is read from the account each time the list is shown, so it reflects any
        // change made while another state was active.
        int balance = navigator.getVcaManager().getAccount().getBalance();
        navigator.getAddOnsView().setGoldCoinsBalance(balance);

        navigator.showAddOns();
    }

    @Override
    public final void onEvent(final int eventType, final Object data) {

        // Events arriving while another state is active are ignored; handleAction reloads the
        // balance when it next shows the list.
        if (isActive()) {

            switch (eventType) {
                case -400: // Balance changed.

                    BalanceChangeEvent changeEvent = (BalanceChangeEvent) data;

                    navigator.getAddOnsView().setGoldCoinsBalance(changeEvent.getBalance());
                    break;
            }
        }
    }
}
