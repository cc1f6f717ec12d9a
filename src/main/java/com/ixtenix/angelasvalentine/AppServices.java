/*
 * Holds one ZoneGeometry for the character, shared app-wide and created at class load.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.util.ZoneGeometry;

public final class AppServices {

    public static final  ZoneGeometry characterZone;

    static {
        characterZone = new ZoneGeometry();
    }
}
