package com.ixtenix.talkingfriends.addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.audio.AudioManager;
import com.ixtenix.talkingfriends.db.DatabaseOperation;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.vca.database.VcaDatabaseHelper;

import java.util.function.BooleanSupplier;

/**
 * The main activity as the add-on, VCA and chat-log tests need it (attached, not created), with
 * the billing gate on the given bus; plus a database read and a wait that keeps the main looper
 * running.
 */
public class AddOnHost extends MainProxy {

    public void useBilling(EventBus bus) {
        audioManager = new AudioManager(bus);
    }

    /**
     * Reads the VCA database through a helper of its own.
     */
    public <T> T readVca(DatabaseOperation<T> operation) {
        VcaDatabaseHelper helper = new VcaDatabaseHelper(this);
        try {
            return helper.runInTransaction(operation);
        } finally {
            helper.close();
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Override
    public Dialog buildDialog(int id, Dialog dialog) {
        return dialog;
    }

    @Override
    public void onOptionSelected(int options) {
    }

    @Override
    public void onDialogDismiss(int id) {
    }

    @Override
    public void onEngineReady() {
    }

    @Override
    protected void onPauseHook() {
    }
}
