/*
 * Sends the hard-coded Facebook button action to the dialog's dispatcher when the view is clicked,
 * but only while the view is enabled.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
   final SharingListDialog dialog;

   FacebookClickListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(view.isEnabled()) {
         this.dialog.actionDispatcher.dispatch(SharingListAction.BUTTON_HARDCODED_FACEBOOK);
      }

   }
}
