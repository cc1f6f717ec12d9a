/*
 * Launches the specific activity the user picked, using the dialog's prepared ACTION_SEND intent.
 * It targets the chosen package and class, marks the dialog as having launched an activity, and
 * starts it for a result with a fixed request code.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

final class LaunchShareTargetRunnable implements Runnable {
   final SharingListDialog dialog;
   final String packageName;
   final String className;

   LaunchShareTargetRunnable(SharingListDialog dialog, String packageName, String className) {
      this.dialog = dialog;
      this.packageName = packageName;
      this.className = className;
   }

   @Override
   public final void run() {
      this.dialog.sharingIntent.setClassName(this.packageName, this.className);
      // The flag is set before the launch, and the dialog clears it again each time it is shown.
      this.dialog.activityLaunched = true;
      this.dialog.mainProxy.startActivityForResult(this.dialog.sharingIntent, 58272394);
   }
}
