/*
 * List of bought add-on ids, built either as a copy of another stock or from an id array, keeping
 * order and duplicates.
 */
package com.ixtenix.talkingfriends.vca;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ids of the bought add-ons, in purchase order. A list, so a repeated "drinks" buy is kept.
 */
public final class AddOnStock extends ArrayList<String> {

	public AddOnStock(AddOnStock stock) {
		super(stock);
	}

	public AddOnStock(String[] ids) {
		super(Arrays.asList(ids));
	}
}
