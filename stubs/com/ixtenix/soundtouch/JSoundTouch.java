// Stand-in for the SoundTouch voice library's JNI loader: the app only initialises it and calls no processing, so there is no native library to load.
package com.ixtenix.soundtouch;

public final class JSoundTouch {

    public static void init() {
    }
}
