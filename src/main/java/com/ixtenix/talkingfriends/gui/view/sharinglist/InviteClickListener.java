/*
 * Click handler that starts a Facebook invite request with the main proxy and invite listener held
 * by its SharingListDialog.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

import com.ixtenix.talkingfriends.vca.FacebookInviteRequest;

final class InviteClickListener implements View.OnClickListener {
   final SharingListDialog dialog;

   InviteClickListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Opens the Facebook invite request; its result goes to the dialog's InviteResultListener.
      FacebookInviteRequest.create(this.dialog.mainProxy, this.dialog.inviteListener);
   }
}
