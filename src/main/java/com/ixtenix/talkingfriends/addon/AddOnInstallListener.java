/*
 * Turns download callbacks for one add-on into state and progress updates, each announced as event
 * -302 carrying one AddOnStateChange that holds the state before the update. onStart resets
 * progress and the throttle clock, onProgress reports at most once per manager progress interval,
 * and onFinish, onError and onCancel report every time. The add-on is updated before each event
 * fires, so listeners read the new state and progress from it.
 */
package com.ixtenix.talkingfriends.addon;

import java.util.Collections;

import com.ixtenix.talkingfriends.download.DownloadListener;
import com.ixtenix.talkingfriends.download.InstallState;

/**
 * Add-on installer listener.
 */
final class AddOnInstallListener implements DownloadListener {

    /**
     * Time in milliseconds of the last -302 event, compared with System.currentTimeMillis() to
     * throttle progress events.
     */
    private long lastNotifyTime;

    final AddOn addOn;
    final AddOnManager manager;

    AddOnInstallListener(AddOnManager manager, AddOn addOn) {
        this.manager = manager;
        this.addOn = addOn;
    }

    @Override
    public final void onStart() {

        AddOnState state = addOn.getState();
        // The old state, often PENDING_INSTALL after AddOnManager.install, goes into the event.
        addOn.setState(AddOnState.DOWNLOADING);
        addOn.setInstallProgress(0);
        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
        manager.dispatcher.fireEvent(-302, Collections.singletonList(stateChange));

        lastNotifyTime = System.currentTimeMillis();
    }

    @Override
    public final void onProgress(int percent, boolean decompressing) {

        AddOnState state = addOn.getState();
        // State and percent are written on every callback, even when no event follows, so the next
        // event shows the latest values; in steady downloading the event's old state equals the
        // new one.
        addOn.setState(decompressing ? AddOnState.EXTRACTING : AddOnState.DOWNLOADING);
        addOn.setInstallProgress(percent);

        long now = System.currentTimeMillis();

        // Throttle progress notifications to the manager's progress interval
        if ((now - lastNotifyTime) > manager.getProgressInterval()) {
            AddOnStateChange stateChange = new AddOnStateChange(addOn, state);

            manager.dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
            lastNotifyTime = now;
        }
    }

    @Override
    public final void onFinish() {

        AddOnState state = addOn.getState();
        addOn.setState(AddOnState.READY);
        addOn.setInstallProgress(100);
        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);

        manager.dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }

    @Override
    public final void onError(Exception cause) {

        AddOnState state = addOn.getState();
        addOn.setState(AddOnState.INSTALL_ERROR);
        addOn.setInstallError(cause);
        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);

        manager.dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }

    @Override
    public final void onCancel() {

        StringBuilder sb = new StringBuilder();
        sb.append("Canceled installing add-on ").append(addOn.getId());

        AddOnState state = addOn.getState();

        // Cancelling falls back to what is already on disk: an installed copy gives READY, an
        // updatable one TO_UPDATE, none BOUGHT_NOT_INSTALLED; any other install state throws.
        InstallState installState = manager.installer.getInstallState(addOn);
        switch (installState) {
            case INSTALLED:
                addOn.setState(AddOnState.READY);
                break;
            case INSTALLED_BUT_UPDATABLE:
                addOn.setState(AddOnState.TO_UPDATE);
                break;
            case NOT_INSTALLED:
                addOn.setState(AddOnState.BOUGHT_NOT_INSTALLED);
                break;
            default:
                throw new IllegalStateException("Unkown install state " + installState + " of add-on " + addOn);
        }

        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);

        manager.dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }

}
