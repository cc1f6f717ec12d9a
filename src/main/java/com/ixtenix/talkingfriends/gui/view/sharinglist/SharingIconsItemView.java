/*
 * Grid cell layout that holds one share target's text and icon, with setters for string or
 * resource text and for drawable or resource icons.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;

public class SharingIconsItemView extends LinearLayout {

	private TextView textView;
	private ImageView iconView;

	public SharingIconsItemView(Context context) {
		super(context);
	}

	public SharingIconsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Children are looked up only after inflation, so the setters work only on a view inflated
		// from the layout, not on one built through the constructors alone.
		textView = (TextView) findViewById(R.id.sharingIconsItemTextView);
		iconView = (ImageView) findViewById(R.id.sharingIconsItemIcon);
	}
	
	public void setItemText(String itemText) {
		this.textView.setText(itemText);
	}

	public void setItemText(int resId) {
		this.textView.setText(resId);
	}

	public void setItemIcon(int resId) {
		this.iconView.setImageResource(resId);
	}
	
	public void setItemIcon(Drawable iconDrawable) {
		this.iconView.setImageDrawable(iconDrawable);
	}
}
