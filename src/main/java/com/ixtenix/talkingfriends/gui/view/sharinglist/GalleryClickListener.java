/*
 * Sends the hard-coded gallery button action to the dialog's dispatcher on click, but only while
 * the view is enabled. The dialog turns this button off after a gallery save.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
   final SharingListDialog dialog;

   GalleryClickListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(view.isEnabled()) {
         this.dialog.actionDispatcher.dispatch(SharingListAction.BUTTON_HARDCODED_GALLERY);
      }

   }
}
