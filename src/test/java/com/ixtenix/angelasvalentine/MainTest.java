/*
 * Robolectric tests of Main's main screen, each with a fresh LocalServer and a freshly started
 * Main from MainRule. Tests drive the UI through clicks, touch events and menu items, and move
 * time with the shadow main looper. They read the outcome from the engine, views, started intents,
 * dialogs, notifications, preferences and the gold coin account. TestHost.waitFor polls conditions
 * that depend on background loads. serveGrid edits the served grid so Main loads a changed one,
 * and endOnceLoaded lets a test end Main and start another under new conditions.
 */
package com.ixtenix.angelasvalentine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.ixtenix.angelasvalentine.activity.Preferences;
import com.ixtenix.angelasvalentine.animation.AngelaLookCanvasAnimation;
import com.ixtenix.angelasvalentine.animation.AngelaShortKissAnimation;
import com.ixtenix.angelasvalentine.animation.TomWinksAnimation;
import com.ixtenix.angelasvalentine.postcard.PostcardView;
import com.ixtenix.angelasvalentine.state.MainState;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.Animation;
import com.ixtenix.engine.animation.Layer;
import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.talkingfriends.ad.custom.O7AdView;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.addon.AddOnState;
import com.ixtenix.talkingfriends.vca.VcaTransaction;
import com.ixtenix.talkingfriends.vca.database.TransactionTable;
import com.ixtenix.talkingfriends.vca.database.VcaDatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;


@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public MainRule app = new MainRule();

    /**
     * Reassigned by tests that start Main again, so it refers to the latest instance.
     */
    private Main main;

    @Before
    public void setUp() throws Exception {
        main = app.start();
    }

    private static void idle(long millis) {
        MainRule.idle(millis);
    }

    /** The frame the engine shows now. */
    private static Layer shownFrame() {
        List<Layer> layers = Engine.getInstance().getLayers();
        // The last layer in the engine's list is taken as the frame on top; tests compare it by
        // identity to tell whether the engine has moved on.
        return layers.get(layers.size() - 1);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and the final argument is the meta state. The
        // event is recycled right after dispatch, so the view must not keep a reference to it.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void startShowsTheMainScreenWithItsIntro() {
        // Each check is one stage of the start: the splash is done and removed, the scene is
        // visible, MainState is current and the intro animation is the engine's current one.
        assertTrue(main.splashReady);
        assertNull(main.findViewById(R.id.splashScreen));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scene).getVisibility());
        assertTrue(StateMachine.getInstance().getCurrentState() instanceof MainState);
        assertTrue(Engine.getInstance().getCurrentAnimation() instanceof AngelaLookCanvasAnimation);
        assertNotNull(main.displayMetrics);
    }

    @Test
    public void theLoadedGridSetsTheAdRotationUp() throws Exception {
        // This test asserts nothing else: it only waits for the ad manager's status to become
        // ready.
        TestHost.waitFor(() -> main.getAdManager().getStatus().isReady());
    }

    @Test
    public void theIdleLoopFollowsTheIntro() {
        // After ten seconds of looper time, the intro must have given way to another animation
        // that is playing.
        idle(10000);
        Animation current = Engine.getInstance().getCurrentAnimation();
        assertFalse(current instanceof AngelaLookCanvasAnimation);
        assertTrue(current.isPlaying());
    }

    @Test
    public void aTapOnTheCharacterPlaysAKissOrAWink() {
        // The intro outranks a kiss: tap once it has played.
        idle(3000);
        ViewGroup scene = (ViewGroup) main.findViewById(R.id.scene);
        // The centre of the scene in the scene's own coordinates, because the events are
        // dispatched to the scene directly.
        float x = scene.getWidth() / 2f;
        float y = scene.getHeight() / 2f;
        touch(scene, MotionEvent.ACTION_DOWN, x, y);
        touch(scene, MotionEvent.ACTION_UP, x, y);
        Animation current = Engine.getInstance().getCurrentAnimation();
        assertTrue(String.valueOf(current),
                current instanceof AngelaShortKissAnimation || current instanceof TomWinksAnimation);
    }

    @Test
    public void theVideoButtonSkipsAndTheBuyButtonOpensThePromoLink() {
        // With no video URL, the video button's click must still change the video view's URI,
        // which is compared with the URI before the click.
        main.getAdManager().getPromoVideo().videoUrl = null;
        VideoView videoView = (VideoView) main.findViewById(R.id.theVideoView);
        String before = shadowOf(videoView).getVideoURIString();
        main.findViewById(R.id.buttonVideo).performClick();
        assertFalse(shadowOf(videoView).getVideoURIString().equals(before));
        // Only the started intent's action and data are checked, so nothing needs to serve this
        // address.
        main.getAdManager().getPromoVideo().videoUrl = "http://127.0.0.1/promo";
        main.findViewById(R.id.buttonBuy).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/promo", opened.getDataString());
    }

    @Test
    public void theInfoAndGridButtonsOpenTheirListsAndOfflineTheGridGivesWayToADialog() throws Exception {
        View info = main.findViewById(R.id.infoTeaseButton);
        // A down, then an up, at 1,1 inside the button, so the tap arrives through touch dispatch.
        touch(info, MotionEvent.ACTION_DOWN, 1, 1);
        touch(info, MotionEvent.ACTION_UP, 1, 1);
        // Idling before the check lets the work posted by the tap run.
        idle(100);
        assertTrue(main.getListOverlay().isShown());
        main.getListOverlay().hide();

        View grid = main.findViewById(R.id.gridButtonLayout);
        touch(grid, MotionEvent.ACTION_DOWN, 1, 1);
        touch(grid, MotionEvent.ACTION_UP, 1, 1);
        idle(100);
        assertTrue(main.getGridView().isShown());
        main.getGridView().hide();

        // With the grid cached and the network off, the no-internet dialog comes instead.
        com.ixtenix.funnetworks.util.DensityUtil.writeString(main, "gridData", "{}");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        touch(grid, MotionEvent.ACTION_DOWN, 1, 1);
        touch(grid, MotionEvent.ACTION_UP, 1, 1);
        idle(100);
        assertFalse(main.getGridView().isShown());
        // If the dialog is not in the map, get returns null and the call throws, which fails the
        // test as well.
        assertTrue(main.getDialogs().get(-8).isShowing());
    }

    @Test
    public void settingsOpenFromTheMenuAndClearDataClearsTheLogins() {
        // clickMenuItem runs Main's handling of the settings item, and the intent it starts must
        // name the Preferences class.
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());

        main.getSharedPreferences("prefs", 0).edit().putString("renrenAccessToken", "token").commit();
        // The Preferences activity is built from the intent Main started, so it receives the same
        // extras.
        Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
        // Calls the click handler directly with the clearData preference, as a tap on that row
        // would.
        preferences.onPreferenceTreeClick(preferences.getPreferenceScreen(), preferences.findPreference("clearData"));
        // The key must be gone from the preferences, not merely changed, and a toast with the
        // clear text must be the latest one.
        assertFalse(main.getSharedPreferences("prefs", 0).contains("renrenAccessToken"));
        assertEquals(main.getString(R.string.clear_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPushCheckboxShowsTheRegistrationAndTurnsThePushRewardOnAndOff() throws Exception {
        TestHost.waitFor(() -> main.getIapPackManager().isReady() && main.getVcaController().isReady());
        // The opt-in was refused: nothing is registered and the checkbox says so.
        main.getSharedPreferences("prefs", 0).edit().putBoolean("pnp", false).commit();
        // Built after pnp is written, so the checkbox is read from the refusal and starts
        // unchecked.
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        assertFalse(((CheckBoxPreference) settings.findPreference("notifications")).isChecked());
        tap(settings, "notifications");
        assertTrue(GCMRegistrar.isRegistered(main));
        assertEquals(20, main.getVcaController().getAccount().getBalance());

        // A new settings screen is built so that the checkbox shows the state the first tap
        // stored; the second tap must unregister and bring the balance back to 0.
        settings = Robolectric.buildActivity(Preferences.class).setup().get();
        assertTrue(((CheckBoxPreference) settings.findPreference("notifications")).isChecked());
        tap(settings, "notifications");
        assertFalse(GCMRegistrar.isRegistered(main));
        assertEquals(0, main.getVcaController().getAccount().getBalance());
    }

    private static void tap(Preferences settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by identity with the preference object and its position is clicked;
            // a key with no row clicks nothing, and the caller's assertions then fail.
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
                list.performItemClick(null, i, 0);
            }
        }
        idle(100);
    }

    @Test
    public void thePostcardButtonOpensThePostcardAndBackReturns() {
        main.findViewById(R.id.buttonPostcard).performClick();
        // One second of looper time before the check that the placeholder's first child is the
        // postcard.
        idle(1000);
        ViewGroup placeholder = (ViewGroup) main.findViewById(R.id.softViewPlaceholder);
        assertTrue(placeholder.getChildAt(0) instanceof PostcardView);
        assertTrue(main.isSoftPaused());
        main.onBackPressed();
        idle(2000);
        assertFalse(main.isSoftPaused());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scene).getVisibility());
    }

    @Test
    public void theReturnFromTheLikePageCreditsTheLikeReward() throws Exception {
        TestHost.waitFor(() -> main.getIapPackManager().isReady() && main.getVcaController().isReady());
        // Read only after both managers are ready, so the comparison starts from the loaded
        // account.
        int balance = main.getVcaController().getAccount().getBalance();
        // The result for request code 10 is delivered, then Main is paused and resumed. The
        // balance is then polled until it rises above its earlier value, and the like flag must be
        // set.
        main.onActivityResult(10, android.app.Activity.RESULT_OK, null);
        app.controller.pause().resume();
        TestHost.waitFor(() -> main.getVcaController().getAccount().getBalance() > balance);
        assertTrue(main.getVcaController().getAccount().isFacebookLikeRewarded());
    }

    @Test
    public void pauseReleasesTheEngineAndResumeRestoresIt() {
        // While Main is paused, two seconds of looper time must leave the same animation object
        // current.
        app.controller.pause();
        assertTrue(main.isPaused());
        Animation before = Engine.getInstance().getCurrentAnimation();
        idle(2000);
        assertEquals(before, Engine.getInstance().getCurrentAnimation());
        app.controller.resume();
        // Ten seconds after the resume, an animation must be playing again and Main must no longer
        // report paused.
        idle(10000);
        assertFalse(main.isPaused());
        assertTrue(Engine.getInstance().getCurrentAnimation().isPlaying());
    }

    @Test
    public void theWardrobeButtonOpensTheWardrobeAndBackClosesIt() throws Exception {
        // The wardrobe button is checked and clicked only once the VCA controller is ready.
        TestHost.waitFor(() -> main.getVcaController().isReady());
        View button = main.findViewById(R.id.wardrobeButton);
        assertTrue(button.isShown());
        button.performClick();
        idle(100);
        assertTrue(main.getWardrobeView().isShown());
        main.onBackPressed();
        idle(100);
        assertFalse(main.getWardrobeView().isShown());
        assertFalse(main.isSoftPaused());
    }

    @Test
    public void theGalleryButtonShowsTheGalleryAndBackClosesIt() {
        View button = main.findViewById(R.id.videoSharingGalleryButton);
        assertTrue(button.isShown());
        button.performClick();
        // The close button shows that the gallery is in the hierarchy; after back, it must be
        // removed and not merely hidden.
        assertNotNull(main.findViewById(R.id.videoGalleryCloseButton));
        assertTrue(main.isSoftPaused());
        main.onBackPressed();
        idle(2000);
        assertNull(main.findViewById(R.id.videoGalleryCloseButton));
        assertFalse(main.isSoftPaused());
        assertTrue(button.isShown());
    }

    /** Serves the grid document with one text replaced, and has Main load it again. */
    private void serveGrid(String text, String replacement) throws Exception {
        // The file lies in the served folder, so the next request returns the edited text. replace
        // changes every occurrence, and a text that is not present leaves the file as it was.
        Path grid = new File(app.serverDir, "grid.json").toPath();
        String served = new String(Files.readAllBytes(grid), StandardCharsets.UTF_8);
        Files.write(grid, served.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        main.refreshAfterLoad();
    }

    @Test
    public void theMoreButtonFollowsTheLoadedGrid() throws Exception {
        View more = main.findViewById(R.id.gridButtonLayout);
        // The flag is turned off and then on again, with a wait on each change, showing that the
        // button follows the latest load and not only the first.
        serveGrid("\"enabled\": true", "\"enabled\": false");
        TestHost.waitFor(() -> !more.isShown());
        serveGrid("\"enabled\": false", "\"enabled\": true");
        TestHost.waitFor(() -> more.isShown());
    }

    @Test
    public void aGridNamingANewerVersionShowsTheUpdateBannerThatOpensTheUpdate() throws Exception {
        serveGrid("\"latestVersion\": \"1.0\"", "\"latestVersion\": \"2.0\"");
        // The null check comes first because the banner view exists only once Main has added it;
        // it must then be shown.
        TestHost.waitFor(() -> main.findViewById(R.id.updatedAppInflated) != null
                && main.findViewById(R.id.updatedAppInflated).isShown());
        main.findViewById(R.id.updatedAppInflated).performClick();
        // The click must open the update page under the local server's URL.
        assertEquals(app.server.url() + "/pages/update.htm", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theVideoAreaTakesTheSizeOfTheScreenFit() {
        View video = main.findViewById(R.id.theVideoView);
        assertTrue(video.getWidth() > 0);
        // Each side is the fit scale times the source size times a fixed fraction, rounded with
        // Math.round and compared with the laid-out size.
        assertEquals(Math.round(main.fitScaleX * main.sourceWidth * 434f / 533f), video.getWidth());
        assertEquals(Math.round(main.fitScaleX * main.sourceHeight * 246f / 800f), video.getHeight());
    }

    private boolean sdCardMessageShown() {
        // Looks through every dialog shown since the last reset for an AlertDialog whose message
        // is the SD card text. String.valueOf turns a null message into the text null, which never
        // matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && main.getString(R.string.sd_card_missing)
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartShowsTheSdCardMessageOnlyWithoutACard() throws Exception {
        // Robolectric's external storage starts removed.
        assertTrue(sdCardMessageShown());
        // The record of shown dialogs is reset so that the second start is judged on its own.
        ShadowDialog.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first Main is ended here because start replaces the controller and after ends only
        // the last one.
        app.controller.pause().stop().destroy();
        main = app.start();
        assertFalse(sdCardMessageShown());
    }

    @Test
    public void homeWithThePushOptInOpenLeavesTheEngineStoppedUntilResume() {
        // the opt-in not yet answered (the start backed out of it)
        main.getSharedPreferences("prefs", 0).edit().remove("pnp").commit();
        // With pnp removed, createDialog(-1) must return a dialog.
        assertNotNull(main.createDialog(-1));
        app.controller.pause();
        // The top layer right after the pause. Two seconds later the dialog must be gone from the
        // map and the same layer still on top, so no new frame was shown while paused.
        Layer frame = shownFrame();
        idle(2000);
        assertFalse(main.getDialogs().containsKey(-1));
        assertSame(frame, shownFrame());
        app.controller.resume();
        idle(2000);
        // After the resume the top layer must be a different object, so the engine is showing
        // frames again.
        assertNotSame(frame, shownFrame());
    }

    @Test
    public void resumeWithThePostcardOpenKeepsTheSceneHiddenUntilItCloses() {
        main.findViewById(R.id.buttonPostcard).performClick();
        idle(1000);
        // Pause and resume while the postcard is open: the scene must stay GONE until back closes
        // the postcard.
        app.controller.pause().resume();
        idle(2000);
        assertTrue(main.isSoftPaused());
        assertEquals(View.GONE, main.findViewById(R.id.scene).getVisibility());
        main.onBackPressed();
        idle(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scene).getVisibility());
    }

    @Test
    public void afterLaunchBackLaunchOneNewsletterRewardCreditsOnceAndStays() throws Exception {
        TestHost.waitFor(() -> main.getIapPackManager().isReady());
        // Back on the main screen, then a full end of this Main, then a second start on the same
        // server and storage.
        main.onBackPressed();
        app.controller.pause().stop().destroy();
        Main again = app.start();
        TestHost.waitFor(() -> again.getIapPackManager().isReady());
        // what the newsletter poll posts once the subscription is confirmed
        again.getEventBus().fireEvent(-152, Boolean.TRUE);
        // The new Main's account gets the credit, while the first Main's account object must still
        // read 0.
        assertEquals(30, again.getVcaController().getAccount().getBalance());
        assertEquals(0, main.getVcaController().getAccount().getBalance());
        VcaDatabaseHelper vca = new VcaDatabaseHelper(again);
        // The transaction table is polled until it returns a list and then read once more; exactly
        // one row means a single credit was recorded.
        TestHost.waitFor(() -> vca.runInTransaction(TransactionTable::getTransactions) != null);
        List<VcaTransaction> rows = vca.runInTransaction(TransactionTable::getTransactions);
        vca.close();
        assertEquals(1, rows.size());

        app.controller.pause().stop().destroy();
        // A third start must load the same balance, so the credit was stored and not only held in
        // memory.
        assertEquals(30, app.start().getVcaController().getAccount().getBalance());
    }

    @Test
    public void aDownloadThatEndsWhileTheAppIsAwayLeavesItsResultNotification() throws Exception {
        // Gives the external storage directory block counts in the shadow StatFs, so space queries
        // on it return numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        AddOnManager addOns = main.getAddonManager();
        TestHost.waitFor(addOns::isReady);
        // Coins from a receipt are credited before the add-on is bought. The install starts only
        // after the pause, so the download ends while Main is not in front.
        main.getVcaController().creditGoldCoinsFromReceipt("daily", null, 20);
        AddOn hat = addOns.getAddOnsByIapId().get("hat_red");
        addOns.purchase(hat);
        app.controller.pause();
        addOns.install(hat);
        TestHost.waitFor(() -> hat.getState() == AddOnState.READY);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Exactly one notification must be posted, and its ticker text must be the
        // download-finished title.
        TestHost.waitFor(() -> shadowOf(notifications).size() == 1 && main.getString(R.string.download_finished_title)
                .equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText)));
    }

    /** A tap through the window at the middle of the view. */
    private void tapThroughTheWindow(View view) {
        // getLocationInWindow gives the view's top-left corner in window pixels, and adding half
        // its size gives its centre. The events go to the decor view, so they reach whatever lies
        // on top at that point.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Ends this Main once the backend loads of its start are through. */
    private void endOnceLoaded() throws InterruptedException {
        final CountDownLatch loaded = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(loaded::countDown);
        TestHost.waitFor(() -> loaded.getCount() == 0);
        idle(100);
        // Ends this Main so that the caller can start another under changed conditions.
        app.controller.pause().stop().destroy();
    }

    /** The house ad the banner shows, or null. */
    private static String shownAd(ViewGroup activeAd) {
        // Null when the banner container is hidden or its first child is not an O7AdView.
        // Otherwise it gives the data last loaded into the WebView inside that child, or null when
        // nothing has been loaded.
        if (activeAd.getVisibility() != View.VISIBLE || !(activeAd.getChildAt(0) instanceof O7AdView)) {
            return null;
        }
        WebView shown = (WebView) ((ViewGroup) activeAd.getChildAt(0)).getChildAt(0);
        return shadowOf(shown).getLastLoadData() == null ? null : shadowOf(shown).getLastLoadData().data;
    }

    @Test
    public void theFirstBannerComesOnceTheGridIsLoadedAtTheAdSizeAndLeavesTapsOnAngelaToHer() throws Exception {
        // A slow backend: the start's grid loads end after the intro has played.
        endOnceLoaded();
        // A task waiting on this latch is queued before the new start, and the latch is released
        // only after three seconds of looper time.
        final CountDownLatch slow = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
            }
        });
        main = app.start();
        idle(3000);
        slow.countDown();
        final ViewGroup activeAd = (ViewGroup) main.findViewById(R.id.activead);
        TestHost.waitFor(() -> shownAd(activeAd) != null);
        View banner = activeAd.getChildAt(0);
        // The banner's layout params must match the pixel size that the ad manager's banner
        // reports.
        assertEquals(main.adManager.banner.getAdWidthPX(), banner.getLayoutParams().width);
        assertEquals(main.adManager.banner.getAdHeightPX(), banner.getLayoutParams().height);

        idle(100);
        // A tap on the scene through the window must start a kiss or a wink and open no activity,
        // so the banner does not take it.
        tapThroughTheWindow(main.findViewById(R.id.scene));
        Animation current = Engine.getInstance().getCurrentAnimation();
        assertTrue(String.valueOf(current),
                current instanceof AngelaShortKissAnimation || current instanceof TomWinksAnimation);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A tap while the banner loads its next ad opens nothing: tap until the ad opens.
        final Intent[] opened = new Intent[1];
        // Each poll taps the banner's centre and checks for a started activity. The first intent
        // opened ends the loop, and its URL must lie under the server's pages path.
        TestHost.waitFor(() -> {
            tapThroughTheWindow(banner);
            opened[0] = shadowOf(main).getNextStartedActivity();
            return opened[0] != null;
        });
        assertTrue(opened[0].getDataString().startsWith(app.server.url() + "/pages/"));
    }

    @Test
    public void leavingAndReturningThreeTimesBringsTheBannerBackWithTheOtherHouseAd() throws Exception {
        idle(3000);
        final ViewGroup activeAd = (ViewGroup) main.findViewById(R.id.activead);
        String last = null;
        for (int i = 0; i < 3; i++) {
            // A full leave and return: pause, stop, restart, start, resume. Each round waits for a
            // shown ad that differs from the previous round's; in the first round the previous one
            // is null, so any ad is accepted.
            app.controller.pause().stop().restart().start().resume();
            final String before = last;
            TestHost.waitFor(() -> shownAd(activeAd) != null && !shownAd(activeAd).equals(before));
            last = shownAd(activeAd);
        }
    }

    @Test
    public void withChildModeOnNoBannerShows() throws Exception {
        idle(3000);
        // Set in the settings; back from there the banner stays away.
        main.getSharedPreferences(main.getPackageName() + "_preferences", 0).edit()
                .putBoolean("childMode", true).commit();
        app.controller.pause().stop().restart().start().resume();
        // After the return, the banner container must stop being visible and must hold no child.
        final ViewGroup activeAd = (ViewGroup) main.findViewById(R.id.activead);
        TestHost.waitFor(() -> activeAd.getVisibility() != View.VISIBLE);
        assertEquals(0, activeAd.getChildCount());
    }

    @Test
    public void premiumKeepsTheServedTimespanBetweenTwoInterstitials() throws Exception {
        // The last interstitial a minute ago; the backend serves 300 s between two.
        endOnceLoaded();
        // Written between the two Mains, so the new one reads it at start.
        main.getSharedPreferences("prefs", 0).edit()
                .putLong("Premium.lastAdShown", System.currentTimeMillis() - 60000).commit();
        main = app.start();
        TestHost.waitFor(() -> main.adManager.premium != null);
        // Once the premium object exists, its container must still hold no view.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.premium)).getChildCount());
    }
}
