/*
 * Two callbacks with no arguments: one for the overlay closing, one for the purchase.
 */
package com.ixtenix.talkingfriends.gui.view;

/**
 * Answers of the instructions overlay: closed, or the purchase confirmed.
 */
public interface InstructionsListener {

    void onDismiss();

    void onBuy();
}
