/*
 * Sends the hard-coded Renren button action to the dialog's dispatcher on click, but only while
 * the view is enabled.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

final class RenrenClickListener implements View.OnClickListener {
   final SharingListDialog dialog;

   RenrenClickListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(view.isEnabled()) {
         this.dialog.actionDispatcher.dispatch(SharingListAction.BUTTON_HARDCODED_RENREN);
      }

   }
}
