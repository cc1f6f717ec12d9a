/*
 * Pairs an add-on with its state before a change. The new state is read live from the add-on, so
 * toString shows its current state.
 */
package com.ixtenix.talkingfriends.addon;

/**
 * One add-on state transition, carried by event -302.
 */
public final class AddOnStateChange {

    private final AddOn addOn;
    private final AddOnState previousState;

    public AddOnStateChange(AddOn addOn, AddOnState previousState) {
        this.addOn = addOn;
        this.previousState = previousState;
    }

    public AddOn getAddOn() {
        return addOn;
    }

    public AddOnState getPreviousState() {
        return previousState;
    }

    @Override
    public String toString() {
        return "AddOnStateChange [addOn=" + addOn.getId() + ", previousState=" + previousState + ", state=" + addOn.getState() + "]";
    }
}
