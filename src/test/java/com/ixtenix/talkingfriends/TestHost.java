package com.ixtenix.talkingfriends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.audio.AudioManager;
import com.ixtenix.talkingfriends.db.DatabaseOperation;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.vca.database.VcaDatabaseHelper;

import java.util.function.BooleanSupplier;

/**
 * The smallest main activity: no dialogs, no engine. Once created it holds only the ad containers
 * (the active and inactive banner, the premium frame) and the background the soft pause shows;
 * like Main, it is marked paused until resumed.
 * The add-on, VCA and chat-log tests use it attached, not created, with the billing gate on their
 * bus; plus a database read and a wait that keeps the main looper running.
 */
public class TestHost extends MainProxy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        root.setId(R.id.topLevel);
        // Two 320 by 50 banner containers, one for each id that AdManager is built with in the
        // tests.
        for (int id : new int[] { R.id.activead, R.id.inactivead }) {
            RelativeLayout container = new RelativeLayout(this);
            container.setId(id);
            root.addView(container, new RelativeLayout.LayoutParams(320, 50));
        }
        ImageView background = new ImageView(this);
        background.setId(R.id.background);
        root.addView(background);
        FrameLayout premium = new FrameLayout(this);
        premium.setId(R.id.premium);
        root.addView(premium);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set again in onPauseHook, so paused follows the activity's lifecycle.
        paused = false;
    }

    public void useBilling(EventBus bus) {
        // Replaces the audio manager with one built on the test's event bus.
        audioManager = new AudioManager(bus);
    }

    /**
     * Reads the VCA database through a helper of its own.
     */
    public <T> T readVca(DatabaseOperation<T> operation) {
        VcaDatabaseHelper helper = new VcaDatabaseHelper(this);
        try {
            // The helper is closed in the finally block, so it is released also when the operation
            // throws.
            return helper.runInTransaction(operation);
        } finally {
            helper.close();
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A limit of 20 seconds of wall-clock time, measured with System.currentTimeMillis rather
        // than the Robolectric clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what other threads posted to the main looper, which the condition often
            // waits on; the sleep gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Override
    public Dialog buildDialog(int id, Dialog dialog) {
        return dialog;
    }

    @Override
    public void onOptionSelected(int id) {
    }

    @Override
    public void onDialogDismiss(int id) {
    }

    @Override
    public void onEngineReady() {
    }

    @Override
    protected void onPauseHook() {
        paused = true;
    }
}
