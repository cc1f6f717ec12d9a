/*
 * Holds one purchase-state change (order id, state, item id and purchase time), read back through
 * getters and printed by toString.
 */
package com.ixtenix.talkingfriends.billing;

import com.android.vending.billing.e;

public final class PurchaseStateChangeData {
    private String developerPayload;
    private String itemId;
    private String orderId;
    private long purchaseTime;
    private e purchaseState;
    private int quantity;

    public PurchaseStateChangeData(String orderId, e purchaseState, String itemId, long purchaseTime) {
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.itemId = itemId;
        this.purchaseTime = purchaseTime;
        // Quantity is always 1 from this constructor, and nothing in this class changes it.
        this.quantity = 1;
    }
    
    public final String getOrderId() {
        return orderId;
    }
    
    public final e getPurchaseState() {
        return purchaseState;
    }
    
    public final String getItemId() {
        return itemId;
    }
    
    public final long getPurchaseTime() {
        return purchaseTime;
    }
    
    @Override
    public final String toString() {
        // Prints every field, including quantity and developerPayload, which have no getters here.
        return "PurchaseStateChangeData [orderId=" + orderId + ", purchaseState=" + purchaseState + ", itemId=" + itemId + ", quantity=" + quantity +
               ", purchaseTime=" + purchaseTime + ", developerPayload=" + developerPayload + "]";
    }
}
