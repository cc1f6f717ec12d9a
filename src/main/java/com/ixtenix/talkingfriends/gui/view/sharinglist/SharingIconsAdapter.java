/*
 * Binds ShareTarget items to grid cells inflated from sharing_icons_item, reusing recycled cells
 * and showing each target's icon and label.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixtenix.angelasvalentinefree.R;

final class SharingIconsAdapter extends ArrayAdapter<ShareTarget> {

	final SharingIconsView view;
	
	SharingIconsAdapter(SharingIconsView view, Context context) {
		// Resource 0 is never used for inflation, because getView supplies its own layout.
		super(context, 0);
		this.view = view;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SharingIconsItemView itemView;

		if (convertView == null) {
			itemView = (SharingIconsItemView) View.inflate(getContext(), R.layout.sharing_icons_item, null);
		} else {
			itemView = (SharingIconsItemView) convertView;
		}
		ShareTarget item = getItem(position);
		// Without a drawable, the target's index is passed as an icon resource id.
		if (item.getIcon() != null) {
			itemView.setItemIcon(item.getIcon());
		} else {
			itemView.setItemIcon(item.getIndex());
		}
		itemView.setItemText(item.getLabel());

		return itemView;
	}
}
