/*
 * Handles wardrobe actions while the add-on preview for the selected category is active, and keeps
 * its pages in step with balance, add-on state and new add-on events. FORWARD remembers its caller
 * so that a later BACK from this state returns there, unless the add-on manager is not ready, in
 * which case the screen is closed. Items always come from the category stored on the navigator, so
 * a category must already be selected. Cases that move to another state return early; FORWARD,
 * BACK from other states and unsupported actions end by showing the preview.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnStateChange;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewPageView;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;
import com.ixtenix.util.AppUtils;

import java.util.List;

import org.springframework.util.Assert;

public final class AddOnPreviewState extends ActionListener implements EventListener {

    protected WardrobeScreen navigator;

    /**
     * Either the add-on list controller or the gold coin controller, stored on each FORWARD. It is
     * null until the first FORWARD.
     */
    private ActionListener callerState;

    public AddOnPreviewState(WardrobeScreen navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void handleAction(final ScreenAction action, final Object data, final ActionListener caller) {

        switch ((WardrobeAction) action) {
            case FORWARD:
                // The data is cast to AddOnItem and passed to refreshItems with resetPosition
                // false, so the view is given this item along with the category's items.
                Assert.state(caller == navigator.getDetailController() || caller == navigator.getBuyGCController(),
                        "Invalid caller state " + caller);

                this.callerState = caller;

                refreshItems((AddOnItem) data, false);
                break;

            case BACK:
                if (caller == this) {

                    // If the add-on manager is not ready, BACK closes the whole screen through the
                    // action handler instead of returning to callerState.
                    if (navigator.getAddOnManager().isReady()) {

                        navigator.getActionDispatcher().changeState(this.callerState, action);

                    } else {

                        navigator.getActionDispatcher().changeState(navigator.getActionHandler(), WardrobeAction.CLOSE);
                    }

                    return;
                }

                Assert.state(caller == navigator.getImageSharingController() || caller == navigator.getBuyGCController(),
                        "Invalid caller state " + caller);

                // Returning from image sharing or the gold coin list reloads the category's items
                // and balance, and passes resetPosition true, so the view is given null instead of
                // an item.
                refreshItems(null, true);
                break;

            case CLOSE:
                Assert.state(caller == this, "Invalid caller state " + caller);

                navigator.getActionDispatcher().changeState(navigator.getActionHandler(), action);
                return;

            case BUY_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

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
                    return;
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

            case RECYCLE_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // The same add-on is sold first and then deleted, and the case returns without
                // redisplaying the preview.
                navigator.getAddOnManager().sell(((AddOnItem) data).getAddOn());
                navigator.getAddOnManager().delete(((AddOnItem) data).getAddOn());
                return;

            case SHARE_ADDON:
                Assert.state(caller == this, "Invalid caller state " + caller);

                final AddOnItem addOnItem = (AddOnItem) data;
                final WardrobeAddOnPreviewPageView addOnPreviewPageView = navigator.getAddOnPreviewView().findPageView(addOnItem);

                // The page found for the item is used without a null check, so SHARE_ADDON relies
                // on the item having a page. Sharing starts only once that page holds a drawable;
                // otherwise setItem is applied to the page again and nothing is shared.
                if (addOnPreviewPageView.getDrawable() != null) {

                    // Forward add-on and its image to the sharing state.
                    final Pair<AddOnItem, Drawable> imageData = new Pair<AddOnItem, Drawable>(addOnItem, addOnPreviewPageView
                            .getDrawable());

                    // Sharing goes through the image sharing controller, which later returns with BACK
                    // handled above.
                    navigator.getActionDispatcher().changeStateWithData(navigator.getImageSharingController(), WardrobeAction.FORWARD, imageData);

                    // Notify analytics.
                    Analytics.logEvent("AddonShare", "addon", addOnItem.getAddOn().getId());

                } else {

                    addOnPreviewPageView.setItem(addOnItem);
                }
                return;

            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Show gold coin list.
                navigator.getActionDispatcher().changeStateWithData(navigator.getBuyGCController(),
                        action == WardrobeAction.OPEN_BUY_GC ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD, data);
                return;

            default:
                handleUnsupportedAction(action, caller, navigator.getActionDispatcher());
                break;
        }

        navigator.showPreview();
    }

    /**
     * The unchecked warning is for the List<AddOnStateChange> payload of -302. Each case casts
     * data without checking, so the sender must supply the type that the case expects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onEvent(final int eventType, final Object data) {

        if (isActive()) {

            switch (eventType) {
                case -400: // Balance changed.

                    BalanceChangeEvent changeEvent = (BalanceChangeEvent) data;

                    navigator.getAddOnPreviewView().setGoldCoinsBalance(changeEvent.getBalance());
                    break;

                case -302: // Add-on states changed.

                    List<AddOnStateChange> stateChanges = (List<AddOnStateChange>) data;

                    for (AddOnStateChange addOnStateChange : stateChanges) {

                        AddOn addOn = addOnStateChange.getAddOn();

                        AddOnItem addOnItem = navigator.getAddOnMapper().getItem(addOn);
                        AddOnCategoryItem selectedCategory = navigator.getSelectedCategory();
                        // Pages are added or removed only when the selected category is the
                        // mapper's my-items category. There, an add-on going from not installed to
                        // installed is added, and one going the other way is removed; other
                        // categories keep their pages.
                        if (selectedCategory == navigator.getAddOnMapper().getMyItemsCategory()) {
                            if (!addOnStateChange.getPreviousState().isInstalled() && addOn.getState().isInstalled()) {
                                navigator.getAddOnPreviewView().addItem(addOnItem);
                            } else if (addOnStateChange.getPreviousState().isInstalled() && !addOn.getState().isInstalled()) {
                                // When the mapper reports no items left in the category, BACK is
                                // fired before removeItem. The break leaves the for loop, not the
                                // switch, so later changes in the list and the page update below
                                // are skipped.
                                if (navigator.getAddOnMapper().getItemsInCategory(selectedCategory).isEmpty()) {
                                    navigator.getActionDispatcher().fireAction(WardrobeAction.BACK);
                                    break;
                                }
                                navigator.getAddOnPreviewView().removeItem(addOnItem);
                            }
                        }

                        // Each processed add-on whose page exists gets setItem again so it
                        // reflects the new state; add-ons without a page are skipped.
                        WardrobeAddOnPreviewPageView addOnPreviewPageView = navigator.getAddOnPreviewView().findPageView
                                (addOnItem);
                        if (addOnPreviewPageView != null) {
                            addOnPreviewPageView.setItem(addOnItem);
                        }
                    }
                    break;

                case -300: // New add-on added.

                    AddOn addOn = (AddOn) data;
                    AddOnItem addOnItem = navigator.getAddOnMapper().getItem(addOn);

                    AddOnCategoryItem selectedCategory = navigator.getSelectedCategory();
                    // A new add-on gets a page only if its category map contains the selected
                    // category's id. The selected category is dereferenced here, so it must be set
                    // whenever the preview is active.
                    if (addOn.getCategoryMap().containsKey(selectedCategory.getId())) {
                        navigator.getAddOnPreviewView().addItem(addOnItem);
                    }

                    break;
            }
        }
    }

    /**
     * Loads the selected category's items and the current balance into the preview view, and makes
     * the price line clickable. FORWARD passes the clicked item with false, so setItems gets that
     * item. BACK from sharing or the gold coin list passes null with true, so setItems gets null
     * either way.
     */
    private void refreshItems(final AddOnItem item, final boolean resetPosition) {

        List<AddOnItem> items = navigator.getAddOnMapper().getItemsInCategory(navigator.getSelectedCategory());

        int balance = navigator.getVcaManager().getAccount().getBalance();
        navigator.getAddOnPreviewView().setGoldCoinsBalance(balance);

        navigator.getAddOnPreviewView().setPriceLineClickable(true);

        if (resetPosition) {
            navigator.getAddOnPreviewView().setItems(items, null);
        } else {
            navigator.getAddOnPreviewView().setItems(items, item);
        }
    }
}
