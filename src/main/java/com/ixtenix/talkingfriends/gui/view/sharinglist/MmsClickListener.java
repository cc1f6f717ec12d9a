/*
 * Sends the hard-coded MMS button action to the dialog's dispatcher on click, but only while the
 * view is enabled.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

final class MmsClickListener implements View.OnClickListener {
   final SharingListDialog dialog;

   MmsClickListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(view.isEnabled()) {
         this.dialog.actionDispatcher.dispatch(SharingListAction.BUTTON_HARDCODED_MMS);
      }

   }
}
