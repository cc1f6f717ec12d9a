/*
 * A pager that shows one preview page per add-on, with index text such as 3/10, wrap-around next
 * and previous buttons, and a header showing the coin balance. initialize must come first: it
 * builds the adapter, the page-change listener and the button listeners, all of which hold this
 * view and work with items, currentIndex and currentItem. setItems takes a sorted copy and picks
 * the selected item, while addItem, removeItem and refreshItems keep that list, the pager and the
 * index text in step. deactivate empties the list so the pager drops its pages.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WardrobeAddOnPreviewView extends RelativeLayout
		implements ActivatableView {
	// fields
	ViewPager pager;
	/**
	 * Sorted copy owned by this view. After initialize and after deactivate it is the immutable
	 * empty list, so addItem needs a setItems call first.
	 */
	List<AddOnItem> items;
	private PagerAdapter adapter;
	private Comparator<AddOnItem> comparator;

	private TextView indexText;
	private TextView sizeText;

	AddOnItem currentItem;

	int currentIndex;

	private ImageView nextButton;
	private ImageView previousButton;

	private WardrobeHeaderView header;

	private boolean initialized = false;

	// Moves to the next item, wrapping around to the first one.
	static void showNextItem(WardrobeAddOnPreviewView view) {
		// With 3 items at index 2, next goes to 0; with one item or none, nothing changes.
		int size = view.items.size();
		if (size > 1) {
			if (++view.currentIndex >= size) {
				view.currentIndex = 0;
			}
			view.currentItem = view.items.get(view.currentIndex);
			// Passing false turns off the scroll animation, so the jump from the last page to the
			// first is instant.
			view.pager.setCurrentItem(view.currentIndex, false);
		}
	}

	// Moves to the previous item, wrapping around to the last one.
	static void showPreviousItem(WardrobeAddOnPreviewView view) {
		int size = view.items.size();
		if (size > 1) {
			// At index 0 with 4 items, this lands on 3.
			if (--view.currentIndex < 0) {
				view.currentIndex = size - 1;
			}
			view.currentItem = view.items.get(view.currentIndex);
			view.pager.setCurrentItem(view.currentIndex, false);
		}
	}

	// constructors
	public WardrobeAddOnPreviewView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeAddOnPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeAddOnPreviewView(Context context) {
		super(context);
	}

	// lifecycle methods
	public final void initialize(EventBus eventBus,
			ActionDispatcher actionDispatcher) {
		if (!initialized) {
			initialized = true;

			pager = (ViewPager) findViewById(R.id.wardrobeItemViewPager);
			indexText = (TextView) findViewById(R.id.wardrobeItemFooterTextCurrentIndex);
			sizeText = (TextView) findViewById(R.id.wardrobeItemFooterTextCategorySize);

			header = (WardrobeHeaderView) findViewById(R.id.wardrobeItemPreviewHeaderInclude);
			if (header != null) {
				header.init(actionDispatcher);
				header.setGetMoreVisible(true);
			}

			items = Collections.emptyList();

			adapter = new PreviewPagerAdapter(this, eventBus, actionDispatcher);
			pager.setAdapter(adapter);

			pager.setOnPageChangeListener(new PreviewPageChangeListener(this));

			nextButton = (ImageView) findViewById(R.id.wardrobeItemButtonNextItem);
			if (nextButton != null) {
				nextButton.setOnTouchListener(new NextItemTouchListener(this));
			}

			previousButton = (ImageView) findViewById(R.id.wardrobeItemButtonPreviousItem);
			if (previousButton != null) {
				previousButton.setOnTouchListener(new PreviousItemTouchListener(this));
			}
		}
	}

	// methods
	public final void setItems(List<AddOnItem> items, AddOnItem selectedItem) {
		// Copied so that sorting and later adds or removes never touch the caller's list.
		this.items = new ArrayList<AddOnItem>(items);
		Collections.sort(this.items, getComparator());
		// The adapter must see the new list before setCurrentItem is called below.
		adapter.notifyDataSetChanged();

		int index;
		if (selectedItem == null) {
			currentItem = this.items.isEmpty() ? null : this.items.get(0);
			index = 0;
		} else {
			// The selected item is located in the sorted copy with equals. One no longer there
			// gives way to the first item.
			index = Math.max(0, this.items.indexOf(selectedItem));
			// An empty list gives a null current item at index 0.
			currentItem = this.items.isEmpty() ? null : this.items.get(index);
		}

		currentIndex = index;
		pager.setCurrentItem(index, false);
		updateIndexText(index);
		header.setGetMoreVisible(true);
	}

	public final void refreshItems(List<AddOnItem> items) {
		setItems(items, currentItem);
	}

	public final void setGoldCoinsBalance(int balance) {
		header.setCurrentGoldCoinsBalance(balance);
	}

	private void updateIndexText(final int index) {
		// Shown 1-based: index 0 of 5 items reads "1" and "/5".
		indexText.setText(String.valueOf(index + 1));
		sizeText.setText("/" + items.size());
	}

	public final void selectIndex(int index) {
		// Updates only the state and the index text, leaving the pager on its current page.
		currentItem = items.get(index);
		currentIndex = index;
		updateIndexText(index);
	}

	public final void addItem(AddOnItem item) {
		// An add-on bought before it was installed already has its page.
		if (items.contains(item)) {
			return;
		}
		items.add(item);
		Collections.sort(items, getComparator());
		adapter.notifyDataSetChanged();

		// indexOf finds the current item again after the re-sort. If it sat at 2 and the new item
		// sorts before it, the index becomes 3.
		currentIndex = items.indexOf(currentItem);
		selectIndex(currentIndex);
	}

	public final void removeItem(AddOnItem item) {
		// An item that is not in the list is ignored. The index is clamped: removing the last of 4
		// items while at 3 selects 2. An empty list leaves the index and the current item
		// unchanged.
		items.remove(item);
		adapter.notifyDataSetChanged();
		if (!items.isEmpty()) {
			selectIndex(Math.min(currentIndex, items.size() - 1));
		}
	}

	public final WardrobeAddOnPreviewPageView findPageView(AddOnItem item) {
		// Only pages the pager currently holds as children are searched, and matching is by
		// reference, so an item whose page is not built gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			WardrobeAddOnPreviewPageView child = (WardrobeAddOnPreviewPageView) pager
					.getChildAt(i);
			if (child.getItem() == item) {
				return child;
			}
		}
		return null;
	}

	// interface implementations
	@Override
	public void activate() {
		header.activate();
	}

	@Override
	public void deactivate() {
		header.deactivate();
		// The empty list makes the adapter drop every page, and items stays immutable until the
		// next setItems.
		items = Collections.emptyList();
		adapter.notifyDataSetChanged();
	}

	// utility methods
	private Comparator<AddOnItem> getComparator() {
		// Created lazily, and after that one instance is reused for every sort.
		if (comparator == null) {
			comparator = new PreviewItemComparator(this);
		}
		return comparator;
	}

	public void setPriceLineClickable(boolean isClickable) {
		header.setPriceLineClickable(isClickable);
	}

}
