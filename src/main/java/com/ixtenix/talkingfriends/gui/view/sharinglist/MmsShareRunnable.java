/*
 * Shares the dialog's text and saved image with a MIME type through ActionHandler.share, using a
 * localised chooser title. It takes the image URI from the dialog's image save callback, not the
 * original share URI, so it expects the image to have been saved first.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.ActionHandler;

final class MmsShareRunnable implements Runnable {
   final SharingListDialog dialog;

   MmsShareRunnable(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      String intentTitle = this.dialog.mainProxy.getResources().getString(R.string.publish_menu_mms_intent);
      ActionHandler.share(this.dialog.mainProxy, this.dialog.shareText, this.dialog.imageSaveCallback.getUri(), this.dialog.shareMimeType, intentTitle);
   }
}
