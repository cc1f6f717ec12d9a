/*
 * Shows a header and a sorted list of add-on categories, and keeps track of which category is
 * selected. init must be called first: it wires the header with no back button and with get-more
 * shown, then creates the adapter and the comparator, each handed this view. setCategories refills
 * and sorts the list, setSelectedCategory and refresh redraw it, and activate and deactivate reach
 * the header and the attached WardrobeItemView rows.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.Collection;
import java.util.Comparator;

public class WardrobeCategoriesView extends RelativeLayout implements ActivatableView {

	private WardrobeHeaderView headerView;
	ListView list;
	private boolean initialized = false;
	private ArrayAdapter<AddOnCategoryItem> adapter;
	private Comparator<AddOnCategoryItem> comparator;
	/**
	 * Holds the last value given to setSelectedCategory and starts as null.
	 */
	AddOnCategoryItem selectedCategory;
	
	public WardrobeCategoriesView(Context context) {
		super(context);
	}

	public WardrobeCategoriesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeCategoriesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void init(EventBus eventBus, ActionDispatcher stateManager) {
		if (!initialized) {
			initialized = true;
			
			headerView = (WardrobeHeaderView) findViewById(R.id.wardrobeCategoryHeaderInclude);
			list = (ListView) findViewById(R.id.wardrobeCategoryList);
			
			headerView.init(stateManager);
			headerView.hideBackButton();
			headerView.setGetMoreVisible(true);
			
			adapter = new CategoryAdapter(this, getContext(), eventBus, stateManager);
			list.setAdapter(adapter);
			
			comparator = new CategoryComparator(this);
		}
	}
	
	public final void setCategories(Collection<AddOnCategoryItem> categories) {
		// Auto-notify is off while refilling so that clear and each add do not redraw. Sorting
		// with the comparator happens before the one notifyDataSetChanged, so the list never shows
		// the unsorted order.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (AddOnCategoryItem category : categories) {
			adapter.add(category);
		}
		adapter.sort(comparator);
		adapter.notifyDataSetChanged();
	}
	
	public final void setSelectedCategory(AddOnCategoryItem selectedCategory) {
		// The check compares references. Passing the same instance skips the redraw, while an
		// equal but different object still triggers it.
		if (this.selectedCategory != selectedCategory) {
			this.selectedCategory = selectedCategory;
			adapter.notifyDataSetChanged();
		}
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	public final void setGoldCoinsBalance(int amount) {
		headerView.setCurrentGoldCoinsBalance(amount);
	}
	
	@Override
	public final void activate() {
		headerView.activate();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof WardrobeItemView) {
				((WardrobeItemView) child).activate();
			}
		}
	}

	@Override
	public final void deactivate() {
		headerView.deactivate();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof WardrobeItemView) {
				((WardrobeItemView) child).deactivate();
			}
		}
	}

	public final void hideHeader() {
		// The list's layout params are changed in place to drop its top margin, and the header is
		// taken out of layout with GONE.
		RelativeLayout.LayoutParams params = (LayoutParams) list.getLayoutParams();
		params.topMargin = 0;
		headerView.setVisibility(View.GONE);
	}
	
	public final ListView getList() {
		return list;
	}
}
