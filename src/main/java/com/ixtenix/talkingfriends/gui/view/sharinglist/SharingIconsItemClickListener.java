/*
 * Turns a tap on a grid cell into a dispatch of that cell's ShareTarget action.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;
import android.widget.AdapterView;

import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

final class SharingIconsItemClickListener implements AdapterView.OnItemClickListener {

	final SharingIconsView iconsView;
	final ActionDispatcher dispatcher;
	
	SharingIconsItemClickListener(SharingIconsView iconsView, ActionDispatcher dispatcher) {
		super();
		this.iconsView = iconsView;
		this.dispatcher = dispatcher;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ShareTarget target = iconsView.adapter.getItem(position);
		// The target itself is the action object, which the BUTTON_DEFAULT handlers cast back to
		// ShareTarget.
		dispatcher.dispatch(target.getAction(), target);
	}
}
