/*
 * Status panel of the sharing list, showing an icon, a text line, an indeterminate progress bar
 * and an invite section with a button. Child views are found once in onFinishInflate, and the
 * setters then change them directly. The progress bar starts hidden.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;

public class SharingListStatusView extends RelativeLayout {

	private ImageView statusIcon;
	private TextView statusText;
	private ProgressBar progressBar;
	private LinearLayout inviteLayout;
	private TextView inviteButton;

	public SharingListStatusView(Context context) {
		super(context);
	}

	public SharingListStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SharingListStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These lookups fill every field the setters use, so calling a setter on a view not
		// inflated from its layout fails with a NullPointerException.
		statusIcon = (ImageView) findViewById(R.id.sharingListStatusIcon);
		statusText = (TextView) findViewById(R.id.sharingListStatusText);
		progressBar = (ProgressBar) findViewById(R.id.sharingListStatusIndeterminateProgressBar);
		inviteLayout = (LinearLayout) findViewById(R.id.sharingListStatusInvite);
		inviteButton = (TextView) findViewById(R.id.sharingListStatusInviteButton);

		setProgressVisible(false);
	}

	public final void setProgressVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden bar also frees its layout space.
			progressBar.setVisibility(View.GONE);
		}
	}

	public final void setInviteVisible(boolean visible) {
		if (visible) {
			inviteLayout.setVisibility(View.VISIBLE);
		} else {
			// Like the progress bar, the invite section is removed from layout when hidden.
			inviteLayout.setVisibility(View.GONE);
		}
	}

	public void setStatusText(String statusTextString) {
		statusText.setText(statusTextString);
	}

	public void setStatusText(int resId) {
		statusText.setText(resId);
	}

	public void setStatusIcon(int resId) {
		statusIcon.setImageResource(resId);
	}

	public void setStatusIcon(Bitmap iconBitmap) {
		statusIcon.setImageBitmap(iconBitmap);
	}

	public void setStatusIcon(Drawable iconDrawable) {
		statusIcon.setImageDrawable(iconDrawable);
	}

	/**
	 * Exposes the text view itself, so callers can change more than its text.
	 */
	public final TextView getStatusText() {
		return statusText;
	}
	
	/**
	 * The invite button is a TextView, and callers can attach a click listener or change its look
	 * through this reference.
	 */
	public final TextView getInviteButtonTextView() {
		return inviteButton;
	}

	public void setSharingListStatusInviteButtonText(String buttonText) {
		inviteButton.setText(buttonText);
	}
}
