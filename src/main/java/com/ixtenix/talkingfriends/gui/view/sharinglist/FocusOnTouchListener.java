package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
   final SharingListDialog dialog;

   FocusOnTouchListener(SharingListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_UP:
            // Both fall through to return false, so the web view still receives the touch.
            if (!view.hasFocus()) {
               view.requestFocus();
            }
         default:
            return false;
      }
   }
}
