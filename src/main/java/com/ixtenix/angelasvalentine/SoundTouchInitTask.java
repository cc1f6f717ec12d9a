/*
 * Initializes the SoundTouch library, then passes it this app's ApplicationInfo, looked up from
 * the package manager.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.soundtouch.JSoundTouch;
import com.ixtenix.soundtouch.SoundTouch;

final class SoundTouchInitTask implements Runnable {
    final Main activity;

    SoundTouchInitTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JSoundTouch.init();
        // Any exception from the lookup or the setup is caught and dropped, so run still returns
        // normally.
        try {
            SoundTouch.setup(activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0));
        } catch (Exception e) {
        }
    }
}
