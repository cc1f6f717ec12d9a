// Stand-in for the Google Play billing service: every purchase is answered unpaid (CANCELED); only a test's own setPurchaseResult call lets one go through.
package com.android.vending.billing;

import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.event.EventBus;

public final class BillingService {

    private static e purchaseResult = e.CANCELED;

    private static int orderCount;

    private final EventBus eventBus;

    public BillingService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public boolean checkBillingSupported() {
        return true;
    }

    /**
     * Posts -201 (request sent) and then -202 with the purchase state change of the item.
     */
    public boolean requestPurchase(String itemId) {
        eventBus.postEvent(-201, Boolean.TRUE);
        String orderId = "standin." + (++orderCount);
        eventBus.postEvent(-202, new PurchaseStateChangeData(orderId, purchaseResult, itemId, System.currentTimeMillis()));
        return true;
    }

    /**
     * For tests only: the state the next purchase requests are answered with.
     */
    public static void setPurchaseResult(e state) {
        purchaseResult = state;
    }
}
