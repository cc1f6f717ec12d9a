/*
 * Layout for the offers screen. init looks up its children once, wires the header to the
 * dispatcher with the get-more button hidden and the price line not clickable, and attaches an
 * OfferAdapter whose row taps go through OfferClickListener. showLoading and setOffers switch
 * between a progress bar and either the list or an empty text, and activate and deactivate toggle
 * the header and the list together.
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
import com.ixtenix.talkingfriends.offers.OfferProvider;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.List;

/**
 * The offers the user can complete for gold coins, under a header with the balance. A tap on a row
 * sends OFFER_CLICK with its offer.
 */
public class WardrobeOffersView extends RelativeLayout implements ActivatableView {

	private WardrobeHeaderView headerView;
	private ListView list;
	private View progressBar;
	private TextView emptyText;
	private ArrayAdapter<OfferProvider.Offer> adapter;
	private boolean initialized = false;

	public WardrobeOffersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before any other method, because the fields it sets are used unguarded; the
	 * initialized flag makes later calls do nothing.
	 */
	public final void init(ActionDispatcher stateManager) {
		if (!initialized) {
			initialized = true;

			headerView = (WardrobeHeaderView) findViewById(R.id.wardrobeOffersHeaderInclude);
			list = (ListView) findViewById(R.id.wardrobeOffersListView);
			progressBar = findViewById(R.id.wardrobeOffersListViewEmptyViewProgressBar);
			emptyText = (TextView) findViewById(R.id.wardrobeOffersListViewEmptyViewText);
			emptyText.setText(R.string.wardrobe_offers_empty);

			headerView.init(stateManager);
			headerView.setGetMoreVisible(false);
			headerView.setPriceLineClickable(false);

			adapter = new OfferAdapter(getContext());
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OfferClickListener(this, stateManager));
		}
	}

	public final void showLoading() {
		adapter.clear();
		emptyText.setVisibility(GONE);
		progressBar.setVisibility(VISIBLE);
	}

	public final void setOffers(List<OfferProvider.Offer> offers) {
		// Change notifications are held off while the offers are added one by one, so the list
		// redraws once on notifyDataSetChanged rather than after every add.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (OfferProvider.Offer offer : offers) {
			adapter.add(offer);
		}
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(GONE);
		// An empty list shows the empty text, and the progress bar is hidden either way.
		emptyText.setVisibility(offers.isEmpty() ? VISIBLE : GONE);
	}

	public final void setBalance(int balance) {
		headerView.setCurrentGoldCoinsBalance(balance);
	}

	@Override
	public final void activate() {
		headerView.activate();
		list.setEnabled(true);
	}

	@Override
	public final void deactivate() {
		headerView.deactivate();
		list.setEnabled(false);
	}
}
