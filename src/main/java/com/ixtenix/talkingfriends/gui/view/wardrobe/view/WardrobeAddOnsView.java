/*
 * A scrolling list of wardrobe add-ons with a coin header and an empty-state message, sorted by
 * AddOnsComparator. initialize must run once before anything else, because it finds the child
 * views and builds the adapter and the comparator. setItems and addItem batch their changes with
 * notify-on-change off and then notify once. activate and deactivate pass through to the header
 * and to each row on screen.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.Collection;
import java.util.Comparator;

public class WardrobeAddOnsView extends RelativeLayout
		implements ActivatableView {

	ListView list;
	private View emptyView;

	private ArrayAdapter<AddOnItem> adapter;
	private Comparator<AddOnItem> comparator;

	private WardrobeHeaderView header;

	private boolean initialized = false;

	// constructors
	public WardrobeAddOnsView(Context context) {
		super(context);
	}

	public WardrobeAddOnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeAddOnsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// lifecycle methods
	public final void initialize(EventBus eventBus,
			ActionDispatcher actionDispatcher) {
		if (!initialized) {
			initialized = true;
			header = (WardrobeHeaderView) findViewById(R.id.wardrobeItemsHeaderInclude);
			list = (ListView) findViewById(R.id.wardrobeItemsList);
			emptyView = findViewById(R.id.wardrobeItemsEmptyView);

			// The empty view must be a TextView, or this cast fails.
			TextView emptyTextView = (TextView) emptyView;
			emptyTextView.setText(getContext()
					.getString(R.string.wardrobe_items_empty));

			header.init(actionDispatcher);
			header.setGetMoreVisible(true);

			adapter = new AddOnsListAdapter(this, getContext(), eventBus,
					actionDispatcher);
			list.setAdapter(adapter);
			list.setEmptyView(emptyView);

			comparator = new AddOnsComparator(this);
		}
	}

	// methods
	public final void setItems(final Collection<AddOnItem> items) {
		// Without this, each clear and each add would notify the list on its own. The
		// notifyDataSetChanged at the end turns notify-on-change back on.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (AddOnItem item : items) {
			adapter.add(item);
		}
		adapter.sort(comparator);
		adapter.notifyDataSetChanged();
	}

	public final void addItem(final AddOnItem item) {
		// An add-on bought before it was installed already has its row.
		if (adapter.getPosition(item) >= 0) {
			return;
		}
		// Batches the add and the sort into one notify, which also turns notify-on-change back on.
		adapter.setNotifyOnChange(false);
		adapter.add(item);
		adapter.sort(comparator);
		adapter.notifyDataSetChanged();
	}

	public final void removeItem(final AddOnItem item) {
		// Notify-on-change is on at this point, so the list updates at once.
		adapter.remove(item);
	}

	public final void refreshItem(AddOnItem item) {
		WardrobeItemView itemView = null;

		// Only rows on screen are children, so an item that is scrolled out of view is not updated
		// here. itemView is reset after each mismatch, so it is non-null at the end only when a
		// row matched.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof WardrobeItemView) {
				itemView = (WardrobeItemView) v;
				if (itemView.getItem().equals(item)) {
					break;
				}
				itemView = null;
			}
		}
		if (itemView != null) {
			itemView.setItem(item, list, false);
		}
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	public final void setGoldCoinsBalance(int balance) {
		header.setCurrentGoldCoinsBalance(balance);
	}

	public final void hideHeader() {
		// Drops the list's top margin so it takes the space the header had; the list must sit in a
		// RelativeLayout for this cast to work.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) list
				.getLayoutParams();
		layoutParams.topMargin = 0;
		header.setVisibility(GONE);
	}

	// interface implementations
	@Override
	public void activate() {
		header.activate();
		// Only rows currently on screen are toggled.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof WardrobeItemView) {
				((WardrobeItemView) v).activate();
			}
		}
	}

	@Override
	public void deactivate() {
		header.deactivate();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof WardrobeItemView) {
				((WardrobeItemView) v).deactivate();
			}
		}
	}

	public ListView getListView() {
		return list;
	}
}
