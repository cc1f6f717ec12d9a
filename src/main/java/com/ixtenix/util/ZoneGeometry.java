/*
 * Rectangle with public mutable fields; a new instance spans x from 40 to 280 and y from 40 to
 * 480.
 */
package com.ixtenix.util;

/**
 * A rectangle in design units (the 320x480 design). The default is the character's area: the
 * middle of the scene from near its top to its bottom.
 */
public class ZoneGeometry {
    public int x = 40;
    public int y = 40;
    public int width = 240;
    public int height = 440;
}
