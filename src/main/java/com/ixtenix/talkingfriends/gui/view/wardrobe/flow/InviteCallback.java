/*
 * Receives the result of the invite dialog started from the gold-coins list, records the invited
 * recipients in the prefs_invite preferences and rewards coins for each one. Errors and
 * cancellation record nothing and grant nothing.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import java.util.Set;

final class InviteCallback implements Facebook.DialogListener {

	@Override
	public void onError(DialogError exception) {
	}

	@Override
	public void onFacebookError(FacebookError response) {
	}

	@Override
	public void onComplete(Bundle result) {
		if (result == null) {
			return;
		}
		final Set<String> keys = result.keySet();
		if (keys == null) {
			return;
		}

		final SharedPreferences prefs = proxy.getSharedPreferences("prefs_invite", Context.MODE_PRIVATE);
		String ids = prefs.getString("ids", "");
		int count = prefs.getInt("count", 0);
		int added = 0;
		SharedPreferences.Editor edit = prefs.edit();
		for (String key : keys) {
			// Each recipient comes back under a key starting with "to[", and its value is appended
			// to the comma-separated ids.
			if (key.startsWith("to[")) {
				added++;
				if (!ids.equals("")) {
					ids += "," + result.getString(key);
				} else {
					ids = result.getString(key);
				}
			}
		}

		count += added;
		
		// Reaching five invites stamps ts, which hides the invite item for a day in buildItems,
		// and restarts the count. For example, 3 stored plus 2 new gives 5, so count resets to 0.
		// Debug mode skips the stamp.
		if (count >= 5) {
			if (!TalkingFriendsApplication.isDebugMode()) {
				edit.putLong("ts", System.currentTimeMillis());
			}
			edit.putInt("count", 0);
		} else {
			edit.putInt("count", count);
		}

		edit.putString("ids", ids);
		edit.commit();

		// Coins scale with this round's recipients only; a per-invite amount of 10 with 2
		// recipients gives 20.
		final int coins = owner.wardrobe.getProductManager().getItemAmount(GoldCoinsPack.FACEBOOK_INVITE.getKey(), "coins") * added;

		owner.wardrobe.getVcaController().rewardOffer(GoldCoinsPack.FACEBOOK_INVITE.getKey(), coins);
		// The invite item is removed from the list only when the wardrobe is not restricted.
		if (!owner.wardrobe.isRestricted()) 
		    owner.removeItem(item);
	}

	@Override
	public void onCancel() {
	}

    final BuyGoldCoinsState owner;
    final MainProxy         proxy;
    final WardrobeBuyGCItem item;

    InviteCallback(BuyGoldCoinsState owner, MainProxy proxy, WardrobeBuyGCItem item) {
        this.owner = owner;
        this.proxy = proxy;
        this.item = item;
    }
}
