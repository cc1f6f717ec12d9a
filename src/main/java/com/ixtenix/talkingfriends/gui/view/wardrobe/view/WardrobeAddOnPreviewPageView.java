/*
 * One page of the add-on preview pager, showing an item's preview image, its description and the
 * buttons line. initialize must run once before setItem, because setItem uses the buttons line
 * wired there. setItem shows a cached image at once, or else shows a placeholder with a delayed
 * spinner while a background PreviewImageLoader fetches the image and hands it back through
 * showLoadedImage. deactivate drops the image, cancels the pending load and forgets the URL, so
 * the next setItem loads again.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.util.Assert;

public class WardrobeAddOnPreviewPageView extends RelativeLayout
		implements ActivatableView {

	// fields
	public boolean initialized = false;

	AddOnItem item;
	private ImageView imageView;
	private TextView infoText;

	private WardrobeItemButtonsLineView buttonsLine;
	ProgressBar progressBar;
	/**
	 * The URL shown last; setItem skips loading when the new preview URL equals it.
	 */
	private String currentUrl;
	/**
	 * The most recent background load, which is cancelled before a new one is queued and on
	 * deactivate.
	 */
	private Runnable pendingLoad;
	private BitmapDrawable drawable;

	// Lets the background image loader show a loaded preview image.
	static void showLoadedImage(WardrobeAddOnPreviewPageView view,
			BitmapDrawable drawable) {
		view.showImage(drawable);
	}

	// constructors
	public WardrobeAddOnPreviewPageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeAddOnPreviewPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeAddOnPreviewPageView(Context context) {
		super(context);
	}

	// lifecycle methods
	public final void initialize(EventBus eventBus,
			ActionDispatcher actionDispatcher) {
		// Repeat calls do nothing, so the buttons line is wired to the bus and the dispatcher only
		// once.
		if (!initialized) {
			initialized = true;

			progressBar = (ProgressBar) findViewById(R.id.wardrobeItemProgressBar);
			Assert.notNull(progressBar);

			imageView = (ImageView) findViewById(R.id.wardrobeItemImage);
			Assert.notNull(imageView);

			infoText = (TextView) findViewById(R.id.wardrobeItemInfoText);

			buttonsLine = (WardrobeItemButtonsLineView) findViewById(R.id.wardrobeItemButtonsLineInclude);

			buttonsLine.setEventBus(eventBus);
			buttonsLine.setStateManager(actionDispatcher);
			buttonsLine.setShowPriceOnly(false);
		}
	}

	// methods
	public final void setItem(AddOnItem item) {
		this.item = item;

		// The views are looked up again on every call. infoText may be missing from the layout,
		// which is why it is null-checked further down.
		imageView = (ImageView) findViewById(R.id.wardrobeItemImage);
		progressBar = (ProgressBar) findViewById(R.id.wardrobeItemProgressBar);
		infoText = (TextView) findViewById(R.id.wardrobeItemInfoText);

		buttonsLine.setShowPriceOnly(false);

		String prev = currentUrl;
		currentUrl = this.item.getPreviewUrl();
		// prev is null on the first call and after deactivate, which forces a load even when the
		// same item is shown again.
		if (!currentUrl.equals(prev)) {
			URL url;
			try {
				url = new URL(currentUrl);
			} catch (MalformedURLException e) {
				showPlaceholder();
				url = null;
			}

			if (url != null) {
				drawable = ImageLoader.getCached(getContext(), url);

				if (drawable != null) {
					showImage(drawable);
				} else {
					showPlaceholder();
					if (pendingLoad != null) {
						TaskExecutor.getInstance().cancel(pendingLoad);
					}
					pendingLoad = new PreviewImageLoader(this, url,
							this.item);
					TaskExecutor.getInstance().execute(pendingLoad);
				}
			}
		}
		// Reset to false first, so the current mode flag alone decides, whatever the previous item
		// had set.
		buttonsLine.setShowOnOffButtonOnly(false);
		if (TalkingFriendsApplication.isOnOffButtonOnlyMode()) {
			buttonsLine.setShowOnOffButtonOnly(true);
		}
		buttonsLine.setItem(item);
		if (infoText != null) {
			infoText.setText(item.getDescription());
		}
		// Enables the page and the buttons line again after a possible deactivate.
		activate();

	}

	private void showPlaceholder() {
		Animation animation = AnimationUtils.loadAnimation(
				progressBar.getContext(), R.anim.net_icon_fade_in);
		// The spinner fades in only after 500 ms, so an image that arrives sooner never shows it.
		animation.setStartOffset(500);
		progressBar.setAnimation(animation);
		progressBar.setVisibility(View.VISIBLE);
		drawable = null;
		imageView.setImageResource(R.drawable.wardrobe_preview_default_bg);
	}

	private void showImage(BitmapDrawable drawable) {
		// Clearing the animation also stops a fade-in that is still waiting out its delay, so the
		// spinner does not appear late.
		progressBar.clearAnimation();
		progressBar.setVisibility(View.GONE);
		this.drawable = drawable;
		imageView.setImageDrawable(drawable);
	}

	// interface implementations
	@Override
	public void activate() {
		buttonsLine.activate();
		setEnabled(true);
	}

	@Override
	public void deactivate() {
		buttonsLine.deactivate();
		setEnabled(false);
		// With currentUrl cleared, the next setItem loads the image even for the same item.
		drawable = null;
		imageView.setImageDrawable(null);
		if (pendingLoad != null) {
			TaskExecutor.getInstance().cancel(pendingLoad);
		}
		currentUrl = null;
	}

	// getters and setters
	public BitmapDrawable getDrawable() {
		return drawable;
	}

	public AddOnItem getItem() {
		return item;
	}
}
