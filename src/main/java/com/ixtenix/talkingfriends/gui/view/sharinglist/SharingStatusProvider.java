/*
 * Readiness flag; SharingButtonClickListener closes the list only when this is absent or not
 * ready.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

public interface SharingStatusProvider {
    boolean isReady();
}
