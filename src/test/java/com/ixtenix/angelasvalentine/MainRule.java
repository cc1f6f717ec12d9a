/*
 * JUnit rule that gives each test a fresh temporary folder, with a LocalServer serving from its
 * server subfolder. before creates the folder and starts the server. start registers an e-mail app
 * for image shares, runs Main through setup, waits for the splash thread, cancels any dialogs
 * shown at start and idles the looper. after ends the last activity, then the server, then the
 * folder. texts and shareButton let tests find views by the text they show.
 */
package com.ixtenix.angelasvalentine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;

import localserver.LocalServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The backend replacement for one test, and Main started as the launcher starts it; both are shut
 * down after the test, so no ad rotation or server outlives it.
 */
public class MainRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Public so that tests can edit the files the server serves before Main loads them again.
     */
    public File serverDir;
    public LocalServer server;
    /**
     * Replaced on every start, so after ends only the last activity started; a test that starts
     * Main again ends the earlier one itself.
     */
    public ActivityController<Main> controller;

    @Override
    protected void before() throws Throwable {
        folder.create();
        serverDir = folder.newFolder("server");
        server = LocalServer.start(serverDir);
    }

    /**
     * Starts Main to its main screen, backing out of a prompt the start may offer.
     */
    public Main start() throws InterruptedException {
        return start(Main.class);
    }

    /**
     * Generic so that a subclass of Main can be started the same way and returned with its own
     * type.
     */
    public <T extends Main> T start(Class<T> type) throws InterruptedException {
        // A device always has an app that takes image shares: here the stock e-mail app.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.android.email";
        mail.activityInfo.name = "com.android.email.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.android.email";
        mail.nonLocalizedLabel = "Email";
        // Registered on the application's package manager before the activity is built, so a share
        // intent resolved during the start already finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), mail);
        // Robolectric's setup drives the activity through create, start, post-create, resume and
        // visible.
        controller = (ActivityController<Main>) Robolectric.buildActivity(type).setup();
        T main = type.cast(controller.get());
        // Blocks until the splash thread has ended, so the looper is idled only after the splash
        // work is finished.
        Main.splashThread.join();
        idle(100);
        // The values are copied first, because cancelling a dialog may change Main's map while the
        // loop runs.
        for (Dialog shown : new ArrayList<Dialog>(main.getDialogs().values())) {
            shown.cancel();
        }
        // Idling again lets the cancel callbacks run before the caller looks at Main.
        idle(100);
        return main;
    }

    public static void idle(long millis) {
        // Advances the shadow main looper's clock by the given time and runs what falls due in it;
        // posts due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts a view shows, its own or its children's. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // A view that is not a TextView joins its children's texts with a bar after each one, so a
        // group holding A and B gives A|B|. A view that is neither a TextView nor a group gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    /** The share sheet's button that shows the label. */
    public static View shareButton(Activity main, String label) {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.sharingListButtonsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by containment, so the first child whose texts include the label wins, even
            // when the label is only part of a longer text.
            if (texts(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Override
    protected void after() {
        if (controller != null) {
            // Pause, stop and destroy in that order, as when the activity is left, so its own
            // teardown runs before the server is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
        folder.delete();
    }
}
