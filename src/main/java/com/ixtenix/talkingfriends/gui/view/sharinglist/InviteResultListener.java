/*
 * Handles the result of a Facebook invite dialog; errors and cancellation are ignored. On
 * completion it gathers the invited friend ids from the "to[...]" keys of the result, appends them
 * to a comma-separated list in the "prefs_invite" preferences, and adds the invite count to a
 * stored running count. It then grants one invite coin pack per invited friend, and brackets the
 * grants with the wardrobe controller's endFeedback and beginFeedback calls.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import java.util.Iterator;
import java.util.Set;

final class InviteResultListener implements Facebook.DialogListener {
   final SharingListDialog dialog;

   InviteResultListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onError(DialogError error) {
   }

   @Override
   public final void onFacebookError(FacebookError error) {
   }

   @Override
   public final void onComplete(Bundle values) {
      if (values != null) {
         Set<String> keys = values.keySet();
         if (keys != null) {
            // Three keys are stored: "ids" holds every invited id so far, "count" holds invites
            // not yet reaching the threshold, and "ts" holds a time in milliseconds.
            SharedPreferences preferences = this.dialog.mainProxy.getSharedPreferences("prefs_invite", Context.MODE_PRIVATE);
            String ids = preferences.getString("ids", "");
            int storedCount = preferences.getInt("count", 0);
            SharedPreferences.Editor editor = preferences.edit();
            Iterator<String> iterator = keys.iterator();
            int invitedCount = 0;

            // Invited friend ids arrive under the keys "to[0]", "to[1]", ...
            while(iterator.hasNext()) {
               String key = iterator.next();
               // Only keys of the form "to[n]" count as invites. Any other keys in the result
               // bundle are skipped, so they add nothing to the count and no ids.
               if (key.startsWith("to[")) {
                  ++invitedCount;
                  // The comma goes in only between ids, so the first id stored after an empty list
                  // has no leading comma. Ids are appended in the order the key set yields them.
                  if (!ids.equals("")) {
                     ids = ids + "," + values.getString(key);
                  } else {
                     ids = values.getString(key);
                  }
               }
            }

            // Reaching 5 resets the running count to 0, and for non-paid users also stamps "ts"
            // with the current time. For example, a stored 3 plus 2 new invites gives 5 and resets
            // the count, while a stored 1 plus 2 stores 3.
            int totalCount = storedCount + invitedCount;
            if (totalCount >= 5) {
               if (!TalkingFriendsApplication.isPaidUser()) {
                  editor.putLong("ts", System.currentTimeMillis());
               }

               editor.putInt("count", 0);
            } else {
               editor.putInt("count", totalCount);
            }

            editor.putString("ids", ids);
            // commit writes synchronously, so the prefs are saved before any coins are granted.
            editor.commit();
            this.dialog.mainProxy.getWardrobeView().getVcaController().endFeedback(false);

            // Each invited friend earns one pack. If no "to[" keys arrived, the loop grants
            // nothing, but the feedback calls around it still run.
            for(int index = 0; index < invitedCount; ++index) {
               this.dialog.mainProxy.getWardrobeView().getVcaController().grantPack(GoldCoinsPack.FACEBOOK_INVITE);
            }

            this.dialog.mainProxy.getWardrobeView().getVcaController().beginFeedback();
         }
      }

   }

   @Override
   public final void onCancel() {
   }
}
