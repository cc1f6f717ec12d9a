/*
 * Runs the downloader's uninstall for one add-on on a new thread, away from the caller's thread.
 */
package com.ixtenix.talkingfriends.addon;

final class AddOnDeleteThread extends Thread {
    final AddOnManager manager;
    final AddOn addOn;

    AddOnDeleteThread(AddOnManager manager, AddOn addOn) {
        this.manager = manager;
        this.addOn = addOn;
    }

    @Override
    public final void run() {
        manager.installer.uninstall(addOn);
    }
}
