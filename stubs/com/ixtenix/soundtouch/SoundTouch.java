// Stand-in for the SoundTouch voice library's setup: the app only initialises it and calls no processing, so nothing is set up.
package com.ixtenix.soundtouch;

import android.content.pm.ApplicationInfo;

public final class SoundTouch {

    public static void setup(ApplicationInfo info) {
    }
}
