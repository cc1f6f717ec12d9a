/*
 * Runs once the sheet has been laid out and lines the button background fill up with the anchor
 * view. It reads the window positions of the anchor and of the dialog's background image, then
 * sets the fill's top margin to a point 58% of the way down the anchor, measured from the
 * background's top. For example, an anchor at y=300 with height 40 and a background at y=100 gives
 * 300 + 23.2 - 100 = 223.2, cast to a margin of 223.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;
import android.widget.RelativeLayout;

final class AlignBackgroundRunnable implements Runnable {
   final SharingListDialog dialog;
   final View anchor;

   AlignBackgroundRunnable(SharingListDialog dialog, View anchor) {
      this.dialog = dialog;
      this.anchor = anchor;
   }

   @Override
   public final void run() {
      int[] anchorLocation = new int[2];
      int[] backgroundLocation = new int[2];
      this.anchor.getLocationInWindow(anchorLocation);
      this.dialog.background.getLocationInWindow(backgroundLocation);
      // Start the background fill 58% down the anchor, relative to the background image
      ((RelativeLayout.LayoutParams)this.dialog.buttonBackgroundFill.getLayoutParams()).topMargin = (int)(anchorLocation[1] + this.anchor.getHeight() * 0.58D - backgroundLocation[1]);
      // Changing the margin in place does not trigger a relayout, so a new layout pass is
      // requested.
      this.dialog.buttonBackgroundFill.requestLayout();
   }
}
