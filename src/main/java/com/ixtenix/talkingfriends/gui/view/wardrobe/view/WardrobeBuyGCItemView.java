/*
 * One row of the gold-coin shop. setItem fills in the price, the coin count, an icon chosen by
 * pack kind and the caption visibility from a WardrobeBuyGCItem. initialize must run before
 * setItem, because it finds the child views and sets a click listener that holds this view and the
 * dispatcher. In the layout editor, onFinishInflate calls initialize with a null dispatcher so the
 * preview can render.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import java.text.NumberFormat;

public class WardrobeBuyGCItemView extends RelativeLayout
		implements ActivatableView {

	// fields
	WardrobeBuyGCItem item;

	private ImageView icon;
	private TextView priceText;
	private TextView getCoinsText;
	private TextView captionText;

	private boolean initialized = false;

	// constructors
	public WardrobeBuyGCItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WardrobeBuyGCItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeBuyGCItemView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			initialize(null);
		}
	}

	// methods
	public final void initialize(ActionDispatcher actionDispatcher) {
		// Later calls do nothing, so the first dispatcher passed in stays in use.
		if (!initialized) {
			initialized = true;

			icon = (ImageView) findViewById(R.id.wardrobeBuyGcItemIcon);
			priceText = (TextView) findViewById(R.id.wardrobeBuyGcItemPrice);
			getCoinsText = (TextView) findViewById(R.id.wardrobeBuyGcItemGetCoins);
			captionText = (TextView) findViewById(R.id.wardrobeBuyGcItemCaption);

			setOnClickListener(new BuyGCItemClickListener(this, actionDispatcher));
		}
	}

	public final void setItem(final WardrobeBuyGCItem item) {
		this.item = item;

		String price = item.getPrice();
		if (price == null) {
			priceText.setText(R.string.wardrobe_buy_gc_free);
		} else {
			priceText.setText(price);
		}

		Integer coins = item.getGoldCoins();
		// A null count shows a formatted 1000 with a plus sign, for example "1,000+" in an English
		// locale.
		if (coins == null) {
			getCoinsText.setText(NumberFormat.getInstance().format(1000) + "+");
		} else {
			getCoinsText.setText(NumberFormat.getInstance().format(coins));
		}

		GoldCoinsPack pack = item.getGoldCoinsPack();

		// A null pack throws NullPointerException at this switch.
		switch (pack) {

			case STACK : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_stack_icon);
				break;
			}

			case POUCH : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_pouch_icon);
				break;
			}

			case BAG : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_bag_icon);
				break;
			}

			case CHEST : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_chest_icon);
				break;
			}

			case VAULT : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_vault_icon);
				break;
			}

			// Replaces the count text set above with the count per invited friend. This pack, the
			// offer wall and the daily reminder need a non-null coin count, because formatting
			// null throws IllegalArgumentException.
			case FACEBOOK_INVITE : {
				icon.setImageResource(R.drawable.invite_friends);
				getCoinsText.setText(NumberFormat.getInstance().format(coins)
						+ "/"
						+ getContext().getString(R.string.facebook_invite_friend));
				break;
			}

			case FACEBOOK_LIKE : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_fb_like_icon);
				break;
			}

			case SUBSCRIBE_TO_PUSH : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_push_icon);
				break;
			}

			// Shows the count as a minimum, so 500 becomes "500+".
			case OFFERWALL : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_offer_wall);
				getCoinsText.setText(NumberFormat.getInstance().format(coins)
						+ "+");
				break;
			}
			case SUBSCRIBE_TO_NEWSLETTER : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_mailing_icon);
				break;
			}
			case OFFER : {
				icon.setImageResource(R.drawable.wardrobe_buy_gc_offer_icon);
				break;
			}
			// Replaces the count text with the count per day.
			case DAILY_REMINDER : {
				icon.setImageResource(R.drawable.purchase_time_notification);
				getCoinsText.setText(NumberFormat.getInstance().format(coins)
						+ "/"
						+ getContext().getString(R.string.reminder_offer_day));
				break;
			}

			// Reached only by a pack constant that is not listed above.
			default :
				throw new IllegalStateException("Unknown gold coins pack "
						+ pack);
		}

		// The caption shows only for packs that are not remote.
		boolean userCreated = !pack.isRemote();
		setCaptionVisible(userCreated);
	}

	// interface implementations
	@Override
	public void activate() {
		setEnabled(true);
	}

	@Override
	public void deactivate() {
		setEnabled(false);
	}

	// getters and setters

	public void setCaptionText(String text) {
		// Needs initialize first, because captionText is null until then.
		captionText.setText(text);
	}

	public void setCaptionVisible(boolean visible) {
		int value = visible ? View.VISIBLE : View.GONE;
		captionText.setVisibility(value);
	}
}
