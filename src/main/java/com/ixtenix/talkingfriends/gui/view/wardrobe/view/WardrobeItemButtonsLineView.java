/*
 * Row of controls under a wardrobe add-on that changes with the add-on's state. It shows a price
 * line for unbought items, download or update buttons, a progress bar while pending, downloading
 * or extracting, and on/off buttons once installed, with optional share and recycle buttons.
 * onFinishInflate looks up the children and attaches click and touch listeners that each receive
 * this view; the package-visible fields let those listeners reach the item, the buttons, the bus
 * and the dispatcher. setItem redraws the row from the current add-on state, activate repeats
 * that, and onEvent closes any open error and retry dialogs.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.O7ProgressBar;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeElement;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.text.NumberFormat;

public class WardrobeItemButtonsLineView extends RelativeLayout
		implements ActivatableView, EventListener {

	private View youHaveGcLine;
	View priceLine;
	private TextView priceText;
	private TextView buyForText;
	View downloadButton;
	View updateButton;
	private View errorLayout;
	View errorRetryButton;
	private View buttonsLine;
	ImageView recycleButton;
	ImageView shareButton;
	private View onOffButtonsLayout;
	ImageView onButton;
	ImageView offButton;
	private O7ProgressBar progressBar;
	private boolean initialized = false;
	/**
	 * Both flags start true. The first hides the buy-for text next to the price, and the second
	 * keeps share and recycle hidden.
	 */
	private boolean showPriceOnly = true;
	private boolean showOnOffButtonOnly = true;
	WardrobeElement item;
	/**
	 * Resource id of the text currently on the progress bar. The starting value of -1 differs from
	 * the resource ids used, so the first progress state always sets its text.
	 */
	private int progressTextRes = -1;
	EventBus eventBus;
	ActionDispatcher stateManager;
	AlertDialog errorDialog;
	AlertDialog retryDialog;
	private boolean restrictedMode = false;
	/**
	 * Recomputed for each add-on in setItem: it is true only when the return discount is above
	 * zero, and it decides whether the recycle button is VISIBLE or merely INVISIBLE.
	 */
	private boolean hasReturnDiscount = true;

	public WardrobeItemButtonsLineView(Context context) {
		super(context);
	}

	public WardrobeItemButtonsLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeItemButtonsLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!initialized) {
			initialized = true;

			youHaveGcLine = findViewById(R.id.wardrobeItemYouHaveGCLine);
			priceLine = findViewById(R.id.wardrobeItemPriceLine);
			priceText = (TextView) findViewById(R.id.wardrobeItemPrice);
			buyForText = (TextView) findViewById(R.id.wardrobeItemBuyForText);
			downloadButton = findViewById(R.id.wardrobeItemButtonsLineDownloadButton);
			updateButton = findViewById(R.id.wardrobeItemButtonsLineUpdateButton);
			errorLayout = findViewById(R.id.wardrobeItemButtonsLineErrorLayout);
			errorRetryButton = findViewById(R.id.wardrobeItemButtonsLineErrorRetryButton);
			buttonsLine = findViewById(R.id.wardrobeItemButtonsLine);
			recycleButton = (ImageView) findViewById(R.id.wardrobeItemButtonsLineRecycleButton);
			shareButton = (ImageView) findViewById(R.id.wardrobeItemButtonsLineShareButton);
			onOffButtonsLayout = findViewById(R.id.wardrobeItemButtonsLineOnOffButtonsLayout);
			onButton = (ImageView) findViewById(R.id.wardrobeItemButtonsLineOnButton);
			offButton = (ImageView) findViewById(R.id.wardrobeItemButtonsLineOffButton);
			progressBar = (O7ProgressBar) findViewById(R.id.wardrobeItemButtonsLineProgressBar);
			progressBar.setDrawables(getResources(), R.drawable.progress_bar1_layer1,
					R.drawable.progress_bar1_layer2,R.drawable.progress_bar1_mask);

			// The editor preview shows the download layout with share and recycle visible. At
			// runtime everything starts hidden until setItem runs.
			if (isInEditMode()) {
				showPriceOnly = false;
				hasReturnDiscount = true;
				showOnOffButtonOnly = false;
				showDownloadButtons();
			} else {
				hideAll();
				restrictedMode = TalkingFriendsApplication.isRestrictedMode();
			}

			youHaveGcLine.setOnClickListener(new YouHaveGcClickListener(this));
			priceLine.setOnClickListener(new PriceClickListener(this));
			downloadButton.setOnClickListener(new DownloadClickListener(this));
			updateButton.setOnClickListener(new UpdateClickListener(this));
			errorRetryButton.setOnClickListener(new RetryClickListener(this));

			// Recycle and share are checked for null before a listener is attached, and in
			// restricted mode they get no touch listener at all.
			if(recycleButton != null && !restrictedMode){
				recycleButton.setOnTouchListener(new RecycleTouchListener(this));
			}

			onButton.setOnTouchListener(new OnButtonTouchListener(this));
			offButton.setOnTouchListener(new OffButtonTouchListener(this));

			if(shareButton != null && !restrictedMode) {
				shareButton.setOnTouchListener(new ShareTouchListener(this));
			}

		}
	}

	public final void setItem(WardrobeElement itemElement) {
		this.item = itemElement;
		// Categories have no buttons, so the whole line is hidden. An element of neither type, or
		// null, is stored without changing the display.
		if (item instanceof AddOnCategoryItem) {

			setVisibility(GONE);

		} else if (item instanceof AddOnItem) {

			AddOn addOn = ((AddOnItem) item).getAddOn();

			hasReturnDiscount = addOn.getReturnDiscount() > 0;
			setVisibility(VISIBLE);

			// Every control is disabled first, and each state below enables only the controls it
			// shows, so no control enabled for an earlier state stays clickable.
			priceLine.setEnabled(false);
			downloadButton.setEnabled(false);
			updateButton.setEnabled(false);
			errorRetryButton.setEnabled(false);
			offButton.setEnabled(false);
			onButton.setEnabled(false);
			recycleButton.setEnabled(false);
			shareButton.setEnabled(false);
			
			switch (addOn.getState()) {
			// READY shows the off button and ENABLED the on button. Each of these states enables
			// only the visible button of the pair, plus share and recycle.
			case READY:
				showOnOffButtons();
				setOnOffButtonState(false);
				offButton.setEnabled(true);
				shareButton.setEnabled(true);
				recycleButton.setEnabled(true);
				break;
			case ENABLED:
				showOnOffButtons();
				setOnOffButtonState(true);
				onButton.setEnabled(true);
				shareButton.setEnabled(true);
				recycleButton.setEnabled(true);
				break;
			case DOWNLOADING:
				showProgress(addOn.getInstallProgress(), false);
				break;
			case EXTRACTING:
				showProgress(addOn.getInstallProgress(), true);
				break;
			case NOT_BOUGHT:
			case PURCHASE_ERROR:
				// Reapplies the current flag so that the buy-for text matches it, since hideAll
				// does not touch that text.
				setShowPriceOnly(showPriceOnly);
				priceText.setText(NumberFormat.getInstance().format(
						addOn.getPrice()));
				hideAll();
				priceLine.setVisibility(VISIBLE);
				priceLine.setEnabled(true);
				break;
			case PENDING_PURCHASE:
			case PENDING_INSTALL:
				// Both pending states show the waiting animation with the waiting-for-download
				// text.
				showPendingLine();
				// only set the progress text when it changes
				if (progressTextRes != R.string.waiting_for_download) {
					progressBar.setProgressText(R.string.waiting_for_download);
					progressTextRes = R.string.waiting_for_download;
				}
				progressBar.showWaiting();
				break;
			case BOUGHT_NOT_INSTALLED:
			case INSTALL_ERROR:
				// An install error shows the same enabled download button as an add-on that is
				// bought but not installed.
				showDownloadButtons();
				downloadButton.setEnabled(true);
				shareButton.setEnabled(true);
				recycleButton.setEnabled(true);
				break;
			case TO_UPDATE:
				// Mirrors showDownloadButtons, with the update button in place of the download
				// button.
				hideAll();
				updateButton.setVisibility(VISIBLE);
				buttonsLine.setVisibility(VISIBLE);
				if (!showOnOffButtonOnly) {
					shareButton.setVisibility(VISIBLE);
					if(hasReturnDiscount) {
						recycleButton.setVisibility(VISIBLE);
					} else {
						recycleButton.setVisibility(INVISIBLE);
					}
				}
				updateButton.setEnabled(true);
				shareButton.setEnabled(true);
				recycleButton.setEnabled(true);
				break;
			}
		}
	}

	@Override
	public final void activate() {
		setEnabled(true);
		// Redraws from the add-on's current state, so changes made while the view was inactive
		// show up when it is activated again.
		setItem(item);
	}

	@Override
	public final void deactivate() {
		setEnabled(false);
	}

	@Override
	public final void onEvent(int eventCode, Object data) {
		switch (eventCode) {
		// Cancels and forgets both dialogs if they are open. Any other event code throws
		// IllegalStateException, so this listener must only receive this code.
		case -6:
			if (errorDialog != null) {
				errorDialog.cancel();
				errorDialog = null;
			}

			if (retryDialog != null) {
				retryDialog.cancel();
				retryDialog = null;
			}
			break;
		default:
			throw new IllegalStateException("Unknown eventId=" + eventCode);
		}
	}

	/**
	 * Sets every control to GONE and hides the progress bar. Each show method starts here so that
	 * only its own controls end up visible.
	 */
	private void hideAll() {
		youHaveGcLine.setVisibility(GONE);
		priceLine.setVisibility(GONE);
		downloadButton.setVisibility(GONE);
		updateButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		buttonsLine.setVisibility(GONE);
		recycleButton.setVisibility(GONE);
		onOffButtonsLayout.setVisibility(GONE);
		shareButton.setVisibility(GONE);
		progressBar.hide();
	}

	private void showDownloadButtons() {
		hideAll();
		downloadButton.setVisibility(VISIBLE);
		buttonsLine.setVisibility(VISIBLE);
		// When showOnOffButtonOnly is true, share and recycle stay GONE from hideAll, whereas the
		// on/off layout leaves them INVISIBLE and keeps their space.
		if (!showOnOffButtonOnly) {
			shareButton.setVisibility(VISIBLE);
			if(hasReturnDiscount) {
				recycleButton.setVisibility(VISIBLE);
			} else {
				recycleButton.setVisibility(INVISIBLE);
			}
		}
	}

	public final void showYouHaveGcLine() {
		hideAll();
		youHaveGcLine.setVisibility(VISIBLE);
	}

	private void showPendingLine() {
		hideAll();
		buttonsLine.setVisibility(VISIBLE);
		progressBar.show();
	}

	private void setOnOffButtonState(boolean isOn) {
		if (isOn) {
			offButton.setVisibility(GONE);
			onButton.setVisibility(VISIBLE);
		} else {
			offButton.setVisibility(VISIBLE);
			onButton.setVisibility(GONE);
		}
	}

	public void setShowPriceOnly(boolean showPriceOnly) {
		this.showPriceOnly = showPriceOnly;
		if (showPriceOnly) {
			buyForText.setVisibility(GONE);
		} else {
			buyForText.setVisibility(VISIBLE);
		}
	}

	private void showProgress(int progress, boolean extracting) {
		// Only DOWNLOADING and EXTRACTING reach this method. The text is swapped only when it
		// differs from the last text set, and then the bar shows the percentage.
		int textRes = extracting ? R.string.extracting : R.string.downloading;
		if (progressTextRes != textRes) {
			progressBar.setProgressText(textRes);
			progressTextRes = textRes;
		}
		showPendingLine();
		progressBar.showPercentage();
		progressBar.setPercentage(progress);
	}

	private void showOnOffButtons() {
		hideAll();
		buttonsLine.setVisibility(VISIBLE);
		onOffButtonsLayout.setVisibility(VISIBLE);
		
		setShowOnOffButtonOnly(showOnOffButtonOnly);
	}
	
	
	public void setShowOnOffButtonOnly(boolean showOnOffButtonOnly) {
		this.showOnOffButtonOnly = showOnOffButtonOnly;
		// INVISIBLE keeps the buttons' space in the layout, unlike GONE.
		if (showOnOffButtonOnly) {
				recycleButton.setVisibility(INVISIBLE);
				shareButton.setVisibility(INVISIBLE);
		} else {
			shareButton.setVisibility(VISIBLE);
			if(hasReturnDiscount) {
				recycleButton.setVisibility(VISIBLE);
			} else {
				recycleButton.setVisibility(INVISIBLE);
			}
		}	
	}
	
	
	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public void setStateManager(ActionDispatcher stateManager) {
		this.stateManager = stateManager;
	}
}
