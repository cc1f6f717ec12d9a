/*
 * Displays one wardrobe row, either a category or an add-on, with a title, an icon, selection
 * styling and, when the layout includes it, a buttons line. init must run once to find the
 * children, pass the event bus and dispatcher to the buttons line, and set a click listener built
 * from this view, the screen action and the dispatcher. setItem then binds an element: it reuses a
 * cached icon, or shows a default one and starts a background load. Lifecycle calls are forwarded
 * to the buttons line.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixtenix.funnetworks.drawable.IconDrawable;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeElement;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.util.Assert;

public class WardrobeItemView extends RelativeLayout implements ActivatableView {

	private boolean initialized = false;
	private ImageView icon;
	ProgressBar iconProgressBar;
	private ImageView background;
	private ImageView arrow;
	private TextView text;
	private WardrobeItemButtonsLineView buttonsLine;
	WardrobeElement item;
	private String iconUrl;
	private Runnable iconLoadTask;
	View rowView;
	private boolean xlargeLayout = false;
	
	public WardrobeItemView(Context context) {
		super(context);
	}

	public WardrobeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read on every inflate, whether or not init runs, because setItem uses it to decide
		// whether the arrow shows.
		xlargeLayout = getResources().getBoolean(R.bool.xlargeLayout);
		if (isInEditMode()) {
			init(null, null, null);
		}
	}

	public final void init(EventBus eventBus, ActionDispatcher stateManager, ScreenAction screenAction) {
		if (!initialized) {
			initialized = true;
			
			icon = (ImageView) findViewById(R.id.wardrobeItemIcon);
			// Spring's Assert.notNull throws IllegalArgumentException, so a layout missing the
			// icon, the progress bar or the text fails here at init rather than later.
			Assert.notNull(icon);
			iconProgressBar = (ProgressBar) findViewById(R.id.wardrobeItemIconProgressBar);
			Assert.notNull(iconProgressBar);
			text = (TextView) findViewById(R.id.wardrobeItemText);
			Assert.notNull(text);
			buttonsLine = (WardrobeItemButtonsLineView) findViewById(R.id.wardrobeItemButtonsLineInclude);
			if (buttonsLine != null) { // uses <include> so isn't always present
				buttonsLine.setEventBus(eventBus);
				buttonsLine.setStateManager(stateManager);
			}
			arrow = (ImageView) findViewById(R.id.wardrobeItemArrow);
			background = (ImageView) findViewById(R.id.wardrobeItemBackground);
			
			setOnClickListener(new ItemClickListener(this, screenAction, stateManager));
			
		}
	}
	
	public final void setItem(WardrobeElement item, View rowView, boolean isSelected) {
		this.item = item;
		this.rowView = rowView;
		
		// The title is set only when it differs from the text already shown, which matters for
		// reused rows.
		if (!item.getTitle().equals(text.getText())) {
			text.setText(item.getTitle());
		}
		
		String oldIconUrl = iconUrl;
		iconUrl = this.item.getIconUrl();
		
		// Icon work happens only when the URL changes. Rebinding a reused row to an element with
		// the same URL keeps the icon already shown.
		if (!iconUrl.equals(oldIconUrl)) {
			URL url = null;
			try {
				url = new URL(iconUrl);
			} catch (MalformedURLException e) {
				// A malformed URL leaves url null, so no cache lookup or load follows.
				showDefaultIcon();
			}

			if (url != null) {
				// use the image right away if it is available, else load it in the background
				BitmapDrawable bitmapDrawable = ImageLoader.getCached(getContext(), url);
				if (bitmapDrawable != null) {
					showIcon(bitmapDrawable.getBitmap());
				} else {
					showDefaultIcon();

					// replace any pending icon load
					if (iconLoadTask != null) {
						TaskExecutor.getInstance().cancel(iconLoadTask);
					}
					// The task receives this view, the URL and the element bound at this moment.
					iconLoadTask = new IconLoadCallback(this, url, this.item);
					TaskExecutor.getInstance().execute(iconLoadTask);
				}
			}
			
		}
		
		if (isSelected) {
			background.setVisibility(GONE);
			arrow.setVisibility(GONE);
		} else {
			background.setVisibility(VISIBLE);
			// Unselected rows keep the background and show the arrow unless the layout is xlarge
			// and the item is not a category. For example, an add-on row on an xlarge layout has
			// no arrow, while a category row always has one.
			if (!xlargeLayout || item instanceof AddOnCategoryItem) {
				arrow.setVisibility(VISIBLE);
			} else {
				arrow.setVisibility(GONE);
			}
		}

		if (buttonsLine != null) {
			// List rows always use the on/off-only mode, so share and recycle are never visible in
			// them.
			buttonsLine.setShowOnOffButtonOnly(true);
			buttonsLine.setItem(item);
		}
	}
	
	private void showDefaultIcon() {
		Animation fadeInAnim = AnimationUtils.loadAnimation(iconProgressBar.getContext(), R.anim.net_icon_fade_in);
		// The progress bar fades in only after 500 ms, so if showIcon hides it before then, a fast
		// load never shows the spinner.
		fadeInAnim.setStartOffset(500);
		iconProgressBar.setAnimation(fadeInAnim);
		iconProgressBar.setVisibility(VISIBLE);
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wardrobe_item_default_icon);
		IconDrawable iconDrawable = new IconDrawable(getResources(), bitmap);
		
        icon.setImageDrawable(iconDrawable);
	}
	
	final void showIcon(Bitmap bitmap) {
		iconProgressBar.clearAnimation();
		iconProgressBar.setVisibility(GONE);
		
		IconDrawable iconDrawable = new IconDrawable(getResources(), bitmap);
		
		icon.setImageDrawable(iconDrawable);
	}

	@Override
	public final void activate() {
		setEnabled(true);
		// The button line may be absent, as init tolerates.
		if (buttonsLine != null) {
			buttonsLine.activate();
		}
	}
	
	@Override
	public final void deactivate() {
		setEnabled(false);
		if (buttonsLine != null) {
			buttonsLine.deactivate();
		}
	}
	
	public final WardrobeItemButtonsLineView getButtonsLine() {
		return buttonsLine;
	}
	
	public final WardrobeElement getItem() {
		return item;
	}
}
