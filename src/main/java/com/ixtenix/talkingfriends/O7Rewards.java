/*
 * Opens the wardrobe's gold-coin page by passing screen id -2 to MainProxy.openScreen.
 */
package com.ixtenix.talkingfriends;

/**
 * The rewards: the gold-coin page of the wardrobe, where the free coins are listed.
 */
final class O7Rewards {

    private final MainProxy main;

    O7Rewards(MainProxy main) {
        this.main = main;
    }

    void show() {
        main.openScreen(-2);
    }
}
