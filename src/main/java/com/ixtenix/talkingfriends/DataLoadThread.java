/*
 * A thread that passes the storage folder, the asset manager and "animations" to
 * AppUtils.listAssets, then releases main.dataLatch.
 */
package com.ixtenix.talkingfriends;

import com.ixtenix.util.AppUtils;

/**
 * Reads the animation folder list before the engine starts, then lets the engine go on.
 */
final class DataLoadThread extends Thread {

    private final MainProxy main;

    DataLoadThread(MainProxy main) {
        this.main = main;
    }

    @Override
    public void run() {
        try {
            AppUtils.listAssets(TalkingFriendsApplication.getStorageDir(), TalkingFriendsApplication.getAssetSource(), "animations");
        } finally {
            main.dataLatch.countDown();
        }
    }
}
