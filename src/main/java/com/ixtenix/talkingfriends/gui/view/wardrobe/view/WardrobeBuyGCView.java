/*
 * Shows a header and a list of gold-coin purchase items, with an empty view shown when the list
 * has no rows. init must run once before the other methods, because the header, list and adapter
 * are only assigned there. setItems then refills the adapter, and activate and deactivate pass the
 * lifecycle on to the header and to the item rows attached to the list.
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
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.List;

public class WardrobeBuyGCView extends RelativeLayout implements ActivatableView {

	private WardrobeHeaderView headerView;
	private boolean initialized = false;
	private ListView list;
	private View emptyView;
	private ArrayAdapter<WardrobeBuyGCItem> adapter;
	private boolean showOnlyPaidItems = false;
	
	public WardrobeBuyGCView(Context context) {
		super(context);
	}

	public WardrobeBuyGCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeBuyGCView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only in the layout editor does the view set itself up, with a null dispatcher.
		if (isInEditMode()) {
			init(null);
		}
	}
	
	public final void init(ActionDispatcher stateManager) {
		// Repeated calls return without looking up the views again or replacing the adapter.
		if (!initialized) {
			initialized = true;
			
			headerView = (WardrobeHeaderView) findViewById(R.id.wardrobeBuyGCHeaderInclude);
			list = (ListView) findViewById(R.id.wardrobeBuyGCList);
			emptyView = findViewById(R.id.wardrobeBuyGCEmptyView);
			
			headerView.init(stateManager);
			headerView.setGetMoreVisible(false);
			headerView.setPriceLineClickable(false);
			adapter = new GcItemAdapter(this, getContext(), stateManager);
			list.setAdapter(adapter);
			list.setEmptyView(emptyView);
		}
	}
	
	public final void setItems(List<WardrobeBuyGCItem> items) {
		
		// Auto-notify is off so that clear and each add do not redraw. The single
		// notifyDataSetChanged below redraws once and, per ArrayAdapter, turns auto-notify back
		// on, so removeItem refreshes the list by itself.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		
		for (WardrobeBuyGCItem item : items) {
			
			// With the flag set, items whose gold coins pack is remote are skipped. The flag is
			// read only here, so changing it takes effect at the next setItems.
			if (showOnlyPaidItems) {
				if (showOnlyPaidItems && item.getGoldCoinsPack().isRemote()) {
					continue;
				}
			}
		
			adapter.add(item);
		}
		
		adapter.notifyDataSetChanged();
		
	}
	
	public final void removeItem(WardrobeBuyGCItem item) {
		adapter.remove(item);
	}

	public final void setGoldCoinsBalance(int amount) {
		headerView.setCurrentGoldCoinsBalance(amount);
	}
	
	@Override
	public final void activate() {
		headerView.activate();
		// Only rows currently attached to the list are reached.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof WardrobeBuyGCItemView) {
				((WardrobeBuyGCItemView) child).activate();
			}
		}
	}

	@Override
	public final void deactivate() {
		headerView.deactivate();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof WardrobeBuyGCItemView) {
				((WardrobeBuyGCItemView) child).deactivate();
			}
		}
	}

	public void setShowOnlyPaidItems(boolean showOnlyPaidGCBuyItems) {
		this.showOnlyPaidItems = showOnlyPaidGCBuyItems;
	}
	
}
