/*
 * Actions the wardrobe's views send through the ActionDispatcher: page navigation, add-on item
 * handling, gold coin purchases, offers and item links.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import com.ixtenix.talkingfriends.state.action.ScreenAction;

public enum WardrobeAction implements ScreenAction {
    
    // UI navigation actions
    
    FORWARD, FORWARD_CHILD, BACK, CLOSE,
    
    // Actions on item level
    
    OPEN_CATEGORY,
    
    OPEN_ADDON, BUY_ADDON, INSTALL_ADDON, UPDATE_ADDON, EQUIP_ADDON, UNEQUIP_ADDON, RECYCLE_ADDON,
    SHARE_ADDON,
    
    // VCA Actions
    
    OPEN_BUY_GC, OPEN_BUY_GC_CHILD, BUY_GC_ITEM,
    
    OPEN_OFFERS, OFFER_CLICK, OPEN_ITEM_URL,
}
