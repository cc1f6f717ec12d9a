/*
 * Builds lookup tables of wardrobe items and visible categories from the add-on manager, keyed by
 * id, and answers queries from them. load must run before any other method, because both maps are
 * null until then; a second call replaces both maps. Items are keyed by add-on id even though the
 * source map is keyed by IAP id, so when two add-ons share an id only the last one seen is kept.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.AddOnManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WardrobeItemRegistry {

    private boolean loaded = false;
    private Map<String, AddOnItem> itemMap;
    private Map<String, AddOnCategoryItem> categoryMap;
    /**
     * Null when no visible category has the id "myitems"; a later load that finds none keeps the
     * earlier value.
     */
    private AddOnCategoryItem myItemsCategory;

    public void load(AddOnManager addOnManager) {
        loaded = true;
        Map<String, AddOn> addOns = addOnManager.getAddOnsByIapId();
        itemMap = new HashMap<String, AddOnItem>(addOns.size());
        for (AddOn addOn : addOns.values()) {
            itemMap.put(addOn.getId(), new AddOnItem(addOn, addOnManager.getUrlBuilder()));
        }

        Map<String, AddOnCategory> categories = addOnManager.getCategories();
        categoryMap = new HashMap<String, AddOnCategoryItem>(categories.size());
        for (AddOnCategory category : categories.values()) {
            // Hidden categories go into neither the category map nor the my-items slot.
            if (!category.isHidden()) {
                boolean mine = "myitems".equals(category.getId());
                AddOnCategoryItem categoryItem = new AddOnCategoryItem(category, addOnManager.getUrlBuilder());
                if (mine) {
                    myItemsCategory = categoryItem;
                }
                categoryMap.put(category.getId(), categoryItem);
            }
        }
    }

    public void addItem(AddOnItem newItem) {
        // Replaces any item that has the same id.
        itemMap.put(newItem.getId(), newItem);
    }

    public AddOnItem getItem(AddOn addOn) {
        return itemMap.get(addOn.getId());
    }

    public AddOnCategoryItem getCategory(AddOnCategory addOnCategory) {
        return categoryMap.get(addOnCategory.getId());
    }

    /**
     * Scans every item and keeps those whose add-on category map holds this category's id; the new
     * list comes back unsorted, in hash-map order.
     */
    public List<AddOnItem> getItemsInCategory(AddOnCategoryItem category) {
        List<AddOnItem> items = new ArrayList<AddOnItem>();
        for (AddOnItem item : itemMap.values()) {
            if (item.getAddOn().getCategoryMap().containsKey(category.getId())) {
                items.add(item);
            }
        }
        return items;
    }

    public Collection<AddOnCategoryItem> getCategories() {
        return categoryMap.values();
    }

    /**
     * The category the xlarge wardrobe opens at: the first in text order.
     */
    public AddOnCategoryItem getDefaultCategory() {
        AddOnCategoryItem first = null;
        for (AddOnCategoryItem category : categoryMap.values()) {
            // String.valueOf turns a null description into the text "null", which is then compared
            // like any other text. Case is ignored, so "bags" comes before "Hats". On a tie the
            // category seen first is kept, and an empty map gives null.
            if (first == null || String.valueOf(category.getDescription()).compareToIgnoreCase(String.valueOf(first.getDescription())) < 0) {
                first = category;
            }
        }
        return first;
    }

    public AddOnCategoryItem getMyItemsCategory() {
        return myItemsCategory;
    }
}
