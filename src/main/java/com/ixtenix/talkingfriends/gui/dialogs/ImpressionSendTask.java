/*
 * Runnable that sends one HTTP GET to the stored URL. Any exception is caught and its stack trace
 * printed, so a failed request ends the task quietly.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import com.ixtenix.funnetworks.util.HttpUtil;

@SuppressWarnings("synthetic-access")
final class ImpressionSendTask implements Runnable {
    final PromoShowListener showListener;
    final String url;

    ImpressionSendTask(PromoShowListener _showListener, String _url) {
        showListener = _showListener;
        url = _url;
    }

    @Override
    public final void run() {
        try {
            HttpUtil.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
