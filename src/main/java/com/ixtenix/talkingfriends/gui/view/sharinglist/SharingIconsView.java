/*
 * Grid of share targets that creates its adapter and click listener when inflated, and replaces
 * its contents through setAppItems.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.LinkedList;

import org.springframework.util.Assert;

import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

public class SharingIconsView extends GridView {

	private LinkedList<ShareTarget> items;
	ArrayAdapter<ShareTarget> adapter;
	
	public SharingIconsView(Context context) {
		super(context);
	}

	public SharingIconsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SharingIconsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// This setup is skipped in the layout editor, where adapter stays null and setAppItems
		// would fail.
		if (!isInEditMode()) {
			// Each inflated grid gets its own new dispatcher, which the click listener uses for
			// every tap.
			ActionDispatcher actionDispatcher = new ActionDispatcher();
			Assert.notNull(actionDispatcher);
			adapter = new SharingIconsAdapter(this, getContext());
			setAdapter(adapter);
			setOnItemClickListener(new SharingIconsItemClickListener(this, actionDispatcher));
		}
	}

	public void setAppItems(LinkedList<ShareTarget> items) {
		this.items = items;
		// Notifications are off during the rebuild, so observers get a single change after all
		// items are added.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (ShareTarget item : items)
			adapter.add(item);
		adapter.notifyDataSetChanged();
	}
}
