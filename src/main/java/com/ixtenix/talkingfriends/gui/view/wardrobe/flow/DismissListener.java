/*
 * Listens to the child-mode instructions overlay that BuyGoldCoinsState shows on FORWARD. On
 * dismiss it reopens the wanted add-on's item, and on buy it continues to the gold-coins list
 * through OPEN_BUY_GC_CHILD.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.util.Pair;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;

final class DismissListener implements com.ixtenix.talkingfriends.gui.view.InstructionsListener {

    final BuyGoldCoinsState owner;
    final Object           item;

    DismissListener(BuyGoldCoinsState owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onDismiss() {
        owner.wardrobe.getMainProxy().openScreen(-1);
        if (owner.addOn != null) {
            // The category comes from the add-on's first category-map entry, so the map needs at
            // least one entry or next() throws.
            owner.wardrobe.getActionDispatcher().dispatch(
                    WardrobeAction.OPEN_ITEM_URL,
                    new Pair<AddOnCategoryItem, AddOnItem>(
                            owner.wardrobe.getAddOnMapper().getCategory(
                                    owner.addOn.getCategoryMap().entrySet()
                                            .iterator().next().getValue()),
                            owner.wardrobe.getAddOnMapper().getItem(owner.addOn))
            );
        }
    }

    @Override
    public final void onBuy() {
        onDismiss();
        // item is the original FORWARD argument, so the child flow re-enters with the same add-on.
        owner.wardrobe.getActionDispatcher().dispatch(WardrobeAction.OPEN_BUY_GC_CHILD, 
                item);
    }
}
