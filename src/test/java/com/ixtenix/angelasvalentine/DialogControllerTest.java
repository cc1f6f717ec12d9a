/*
 * Robolectric tests of the dialogs Main builds by numeric id. Each test starts Main through
 * MainRule, opens a dialog with createDialog and presses a button or cancels it. It then checks
 * the effects on push registration, preferences, started activities, the menu and the gold coin
 * account. open asserts that the dialog is showing and listed in Main's dialog map; press clicks
 * and then drains the main looper.
 */
package com.ixtenix.angelasvalentine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TestHost;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest {

    @Rule
    public MainRule app = new MainRule();

    private Main main;

    @Before
    public void setUp() throws Exception {
        main = app.start();
    }

    private AlertDialog open(int id) {
        AlertDialog dialog = (AlertDialog) main.createDialog(id);
        assertTrue(dialog.isShowing());
        assertTrue(main.getDialogs().containsKey(id));
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The checks after a press would otherwise see the state before the work the click posts
        // to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushOptInYesRegistersAndNoDeclines() {
        // The positive button must take the dialog out of the map, register with GCM and store pnp
        // as true.
        press(open(-2), AlertDialog.BUTTON_POSITIVE);
        assertFalse(main.getDialogs().containsKey(-2));
        assertTrue(GCMRegistrar.isRegistered(main));
        // The default here is false, so the assertion passes only when pnp was actually written as
        // true.
        assertTrue(main.getSharedPreferences("prefs", 0).getBoolean("pnp", false));

        // Unregistering first lets the negative case start unregistered, so its assertFalse shows
        // that the negative button did not register.
        GCMRegistrar.unregister(main);
        press(open(-2), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.getDialogs().containsKey(-2));
        assertFalse(GCMRegistrar.isRegistered(main));
        // The default here is true, so the assertion passes only when pnp was written as false,
        // not when it is merely absent.
        assertFalse(main.getSharedPreferences("prefs", 0).getBoolean("pnp", true));
    }

    @Test
    public void rateYesOpensTheStoreAndAnswersTheMenu() {
        // A store app is installed.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Details";
        String rateUrl = TalkingFriendsApplication.getStoreInfo().getRateUrl();
        // Registers the store activity for the VIEW intent of the rate URL, so that intent has an
        // app to resolve to when the positive button fires it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)), store);

        AlertDialog rate = open(-7);
        assertEquals(main.getString(R.string.rate_message), shadowOf(rate).getMessage().toString());
        press(rate, AlertDialog.BUTTON_POSITIVE);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(rateUrl, opened.getDataString());
        // After the press, the menu controller must report not ready and the dialog must be gone
        // from the map.
        assertFalse(main.getMenuController().isReady());
        assertFalse(main.getDialogs().containsKey(-7));
        // Building it counted as a showing, so a second one waits five days.
        assertNull(main.createDialog(-7));
    }

    @Test
    public void offlineTheNoInternetDialogAnswersOkOrIsCancelled() {
        // No active network info, so the shadow connectivity service reports no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AlertDialog dialog = open(-9);
        assertEquals(main.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(main.getDialogs().containsKey(-9));

        // Cancelling instead of pressing a button: the dialog must leave the map on this path as
        // well.
        open(-9).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getDialogs().containsKey(-9));
    }

    @Test
    public void theNewsletterMailLinksToTheBackendInUse() {
        // The same local server under another name.
        String backend = "http://localhost:" + Uri.parse(app.server.url()).getPort();
        // The backend property is pointed at the same port under another host name, so the mail
        // body shows which backend was in use when the button was pressed.
        System.setProperty("ixtenix.backend", backend);
        try {
            main.getSharedPreferences("prefs", 0).edit().putString("subscriptionEmail", "me@app.example").commit();
            press(open(-4), AlertDialog.BUTTON_POSITIVE);
        } finally {
            // Restored in finally so that later code keeps the usual server URL even if the press
            // throws.
            System.setProperty("ixtenix.backend", app.server.url());
        }
        String body = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The body doubles as the failure message, so a mismatch prints the mail text.
        assertTrue(body, body.contains(backend + "/subscribe/"));
    }

    @Test
    public void acceptingThePushOptInCreditsThePushRewardOnce() throws Exception {
        // The reward goes through the VCA controller, so the presses wait until it and the pack
        // manager both report ready.
        TestHost.waitFor(() -> main.getIapPackManager().isReady() && main.getVcaController().isReady());
        press(open(-2), AlertDialog.BUTTON_POSITIVE);
        // Accepting a second time must leave the balance where one accept put it, 20, with the
        // flag set.
        press(open(-2), AlertDialog.BUTTON_POSITIVE);
        assertEquals(20, main.getVcaController().getAccount().getBalance());
        assertTrue(main.getVcaController().getAccount().isPushRewarded());
    }
}
