/*
 * Stateless layout for the xlarge wardrobe's main page: it reaches the wardrobe view through the
 * context, which must be a MainProxy, to return the add-ons controller and to pass the balance to
 * the categories view.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.state.action.ActionListener;

/**
 * The xlarge wardrobe's main page: categories and add-ons side by side under one header, run by the
 * wardrobe's add-ons state.
 */
public class WardrobeXlargeMainView extends LinearLayout {

	public WardrobeXlargeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final ActionListener getController() {
		return ((MainProxy) getContext()).getWardrobeView().getAddOnsController();
	}

	public final void setBalance(int balance) {
		((MainProxy) getContext()).getWardrobeView().getCategoriesView().setGoldCoinsBalance(balance);
	}
}
