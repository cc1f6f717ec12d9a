/*
 * Single-method check that reports whether a sharing option can be used.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

public interface SharingAvailabilityCheck {
    boolean isAvailable();
}
