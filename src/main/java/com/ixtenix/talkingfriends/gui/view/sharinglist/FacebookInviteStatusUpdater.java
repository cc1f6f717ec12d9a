package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import java.text.NumberFormat;

/**
 * FacebookInviteStatusUpdater is runnable fragment status updater. 
 * Updates status to "success" with facebook invite button if needed
 */
final class FacebookInviteStatusUpdater implements Runnable {
    /**
     * Holds the dialog whose status panel this runnable updates.
     */
    final SharingListDialog fragment;

    FacebookInviteStatusUpdater(SharingListDialog instance) {
        fragment = instance;
    }

    @Override
    public final void run() {
        // Nothing is changed once the status panel is no longer shown, so a late result leaves a
        // hidden panel alone.
        if (fragment.isStatusShown()) {
            fragment.statusView.setProgressVisible(false);
            SharedPreferences preferences = fragment.mainProxy.getSharedPreferences("prefs_invite", Context.MODE_PRIVATE);
            // A missing "ts" reads as 0, so the first check passes.
            long ts = preferences.getLong("ts", 0L);

            // the invite button is offered at most once a day
            final boolean canInvite = TalkingFriendsApplication.getFacebook() != null
                                            && TalkingFriendsApplication.getFacebook().isSessionValid()
                                            && System.currentTimeMillis() - ts >= DateUtils.DAY_IN_MILLIS;

            if (canInvite) {
                // Formatted with the default locale, so 1000 may show as "1,000" or "1.000".
                String bonus = NumberFormat.getInstance().format(fragment.mainProxy
                        .getWardrobeView().getVcaController()
                        .getCoinsFor(GoldCoinsPack.FACEBOOK_INVITE));

                fragment.statusView.getInviteButtonTextView()
                        .setTextAppearance(fragment.mainProxy, R.style.mediumWhiteTextWithShadow);
                fragment.statusView
                        .setSharingListStatusInviteButtonText(bonus + "/"
                                + fragment.mainProxy.getString(R.string.facebook_invite_friend));
                fragment.statusView
                        .findViewById(R.id.sharingListStatusInviteButton)
                        .setOnClickListener(fragment.inviteClickListener);
                fragment.statusView.setInviteVisible(true);
            }

            // A facebookStatusResId of -1 means no override, so the Facebook success text is shown,
            // with or without the invite button.
            fragment.statusView.setStatusText(fragment.facebookStatusResId != -1 ? fragment.facebookStatusResId
                    : R.string.image_uploaded_to_facebook);
            fragment.statusView.setVisibility(View.VISIBLE);

            fragment.shareExtras.getBoolean("reward");
        }
    }
}
