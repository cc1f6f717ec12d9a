/*
 * A setter and a getter for a single subscribed flag.
 */
package com.ixtenix.talkingfriends.gui;

public interface SubscriptionAware {

    void setSubscribed(boolean subscribed);

    boolean isSubscribed();
}
