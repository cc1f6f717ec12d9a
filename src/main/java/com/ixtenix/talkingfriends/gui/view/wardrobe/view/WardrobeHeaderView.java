/*
 * Header bar shared by the wardrobe screens, holding a title, back and close buttons, and a price
 * line with the gold coin balance and an optional get-more button. init looks up the children,
 * saves the original padding of the currency status view and attaches listeners that receive this
 * header and the dispatcher; it must run before the setters. setGetMoreVisible switches the header
 * to the price-line layout and recomputes the currency padding from the saved values.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.text.NumberFormat;

public class WardrobeHeaderView extends RelativeLayout implements ActivatableView {

	private boolean initialized = false;
	private TextView headerText;
	private ImageView backButton;
	private ImageView closeButton;
	private View priceLine;
	private View currencyStatus;
	private TextView goldCoinsText;
	private TextView getMoreButton;
	WardrobeAction mode = WardrobeAction.BACK;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	
	public WardrobeHeaderView(Context context) {
		super(context);
	}

	public WardrobeHeaderView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout editor preview initializes with no dispatcher and shows a balance text of 2.
		if (isInEditMode()) {
			init(null);
			setGetMoreVisible(true);
			goldCoinsText.setText("2");
		}
	}
	
	public final void init(ActionDispatcher stateManager) {
		if (!initialized) {
			initialized = true;
			
			headerText = (TextView) findViewById(R.id.wardrobeHeaderText);
			priceLine = findViewById(R.id.wardrobeHeaderCurrencyLayout);
			currencyStatus =  findViewById(R.id.wardrobeHeaderCurrencyStatus);
			goldCoinsText = (TextView) findViewById(R.id.wardrobeHeaderCurrencyTextCurrentAmount);
			getMoreButton = (TextView) findViewById(R.id.wardrobeHeaderButtonGetMore);
			
			// remember the original paddings, the padding is recalculated at runtime
			paddingBottom = currencyStatus.getPaddingBottom();
			paddingLeft = currencyStatus.getPaddingLeft();
			paddingRight = currencyStatus.getPaddingRight();
			paddingTop = currencyStatus.getPaddingTop();
			
			closeButton = (ImageView) findViewById(R.id.wardrobeHeaderCloseButton);
			closeButton.setOnTouchListener(new HeaderCloseListener(this, stateManager));
			
			backButton = (ImageView) findViewById(R.id.wardrobeHeaderBackButton);
			backButton.setOnTouchListener(new HeaderBackListener(this, stateManager));
			
			priceLine.setOnClickListener(new HeaderPriceLineListener(this, stateManager));
			
		}
	}

	@Override
	public final void activate() {
		setEnabled(true);
	}

	@Override
	public final void deactivate() {
		setEnabled(false);
	}

	public void setHeaderText(String text) {
		headerText.setText(text);
	}
	
	public void setCurrentGoldCoinsBalance(int amount) {
		// Formatted with the default locale's number format; for example, 12345 becomes 12,345 in
		// an English locale.
		goldCoinsText.setText(NumberFormat.getInstance().format(amount));	
	}

	public final void hideBackButton() {
		backButton.setVisibility(GONE);
	}
	
	public final void setGetMoreVisible(boolean visible) {
		// The back button and the title are hidden whichever value is passed.
		mode = WardrobeAction.BACK;
		backButton.setVisibility(GONE);
		headerText.setVisibility(GONE);
		priceLine.setVisibility(VISIBLE);
		if (visible) {
			getMoreButton.setVisibility(VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getMoreButton.getLayoutParams();
			// The negative left margin pulls the get-more button 50 pixels over the currency
			// status. The status's right padding becomes a quarter of the saved value plus 50, so
			// a saved right padding of 40 gives 40/4 + 50 = 60. Because the saved values are used,
			// repeated calls do not compound the change.
			params.leftMargin = -50;
			currencyStatus.setPadding(paddingLeft, paddingTop, (paddingRight/4) + 50, paddingBottom);
		} else {
			getMoreButton.setVisibility(GONE);
			// The hidden case restores the saved padding exactly.
			currencyStatus.setPadding(paddingLeft, paddingTop ,paddingRight, paddingBottom);
		}
	}
	
	public void setPriceLineClickable(boolean value) {
		priceLine.setClickable(value);
	}
}
