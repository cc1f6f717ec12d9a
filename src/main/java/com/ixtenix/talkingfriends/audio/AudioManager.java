/*
 * Wraps a BillingService built on the given event bus. It passes support checks and purchase
 * requests straight through and keeps no result.
 */
package com.ixtenix.talkingfriends.audio;

import com.android.vending.billing.BillingService;
import com.ixtenix.talkingfriends.event.EventBus;

/**
 * Despite its name, the in-app billing gate: whether billing is there, and purchase requests
 * through the billing service, whose answers arrive as events -201 and -202.
 */
public final class AudioManager {

    private final BillingService billingService;

    public AudioManager(EventBus eventBus) {
        billingService = new BillingService(eventBus);
    }

    public boolean isAvailable() {
        return billingService.checkBillingSupported();
    }

    public boolean isEnabled() {
        // The same as isAvailable: each call asks the billing service again.
        return isAvailable();
    }

    public void requestPurchase(String itemId) {
        billingService.requestPurchase(itemId);
    }
}
