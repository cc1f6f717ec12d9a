/*
 * Adds an analytics event recording yes or no to ProxyCallback's handling. The proxy is told first
 * and then the event is logged; a cancel logs nothing.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;

public final class PushNotificationCallback extends ProxyCallback {

    public PushNotificationCallback(MainProxy proxy, int dialogId) {
        super(proxy, dialogId);
    }

    @Override
    public final void onPositive() {
        super.onPositive();

        Analytics.logEvent("PushNotifications", "subscribed", "yes");

    }

    @Override
    public final void onNegative() {
        super.onNegative();

        Analytics.logEvent("PushNotifications", "subscribed", "no");
    }

}
