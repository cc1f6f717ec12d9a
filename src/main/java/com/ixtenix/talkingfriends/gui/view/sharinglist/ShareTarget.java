/*
 * Holds one entry of the sharing grid: its label, its icon, the action dispatched when it is
 * tapped, an optional ResolveInfo, and an index used as the icon resource when no drawable is set.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ixtenix.talkingfriends.state.action.ScreenAction;

public final class ShareTarget {

	private String label;
	private Drawable icon;
	/**
	 * The constructor leaves this null; it is set separately through setResolveInfo.
	 */
	private ResolveInfo resolveInfo;
	private ScreenAction action;
	private int index;
	
	public ShareTarget(String label, Drawable icon, ScreenAction action) {
		this.label = label;
		this.icon = icon;
		this.action = action;
	}

	public final String getLabel() {
		return label;
	}
	
	public final Drawable getIcon() {
		return icon;
	}
	
	public final ScreenAction getAction() {
		return action;
	}
	
	public final ResolveInfo getResolveInfo() {
		return resolveInfo;
	}
	
	public final void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}

	public final int getIndex() {
		return index;
	}
}
