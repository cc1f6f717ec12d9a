/*
 * Sets up the launcher activity in onCreate in a fixed order: the content and splash views, a
 * layout listener, managers built on the shared event bus, the controllers, click, network and
 * grid listeners, and finally a splash thread that waits on dataLatch and then calls
 * LoadCompleteListener. The lifecycle callbacks keep the paused and started flags, fire bus events
 * -1 and -6 and drive the ad manager. Once loading ends, initGame removes the splash and starts
 * the main state. Dialogs go to DialogController, size changes fan out to registered
 * ActionCallbacks, and the nested MainAdManager joins the promo manager, the banner rotation and
 * the Premium interstitial.
 */
package com.ixtenix.angelasvalentine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.angelasvalentine.activity.Preferences;
import com.ixtenix.angelasvalentine.postcard.PostcardController;
import com.ixtenix.angelasvalentine.promo.PromoManager;
import com.ixtenix.angelasvalentine.promo.PromoScene;
import com.ixtenix.angelasvalentine.promo.PromoVideo;
import com.ixtenix.angelasvalentine.state.MainState;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.core.NetworkState;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.push.PushNotifications;
import com.ixtenix.funnetworks.ui.ScreenView;
import com.ixtenix.funnetworks.ui.SoftViewPlaceholderView;
import com.ixtenix.state.State;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.ActivityHandlerBase;
import com.ixtenix.talkingfriends.BackKeyHandler;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.actions.PendingAction;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.premium.Premium;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.audio.AudioManager;
import com.ixtenix.talkingfriends.chatscript.ChatScriptResourceHandler;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventData;
import com.ixtenix.talkingfriends.gui.OnLayoutListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.vca.GoldCoinsManager;
import com.ixtenix.talkingfriends.vca.VcaService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launcher activity: builds the main screen and joins its controllers, tasks and listeners.
 */
public class Main extends MainProxy {

    /** Keyword of the interstitial position that the postcard fires. */
    static final String INTERSTITIAL_POSITION = "o7_ad_pos_postcard";
    /** Interval of the scheduled refresh, in milliseconds. */
    static final long REFRESH_INTERVAL = 60 * 1000;
    /** Delay of the post-start dialog, in milliseconds. */
    static final long DELAYED_DIALOG_TIME = 3 * 1000;

    /**
     * Assigned in onCreate to the thread that waits on dataLatch; being static, it holds the
     * thread of the latest onCreate.
     */
    public static Thread splashThread;

    /**
     * Stays false until initGame; until then onResume leaves bringing back the main screen to the
     * load path.
     */
    public boolean splashReady;
    public int loadCounter;
    public int adLayoutCounter;
    public boolean showAdOnResume;
    public boolean keyboardShown;
    /**
     * Last height passed to onScreenSizeChanged; it is 0 before the first call, so the first call
     * never sets keyboardShown.
     */
    public int screenHeight;
    public MainAdManager adManager;
    public State mainState;

    private DialogController dialogController;
    private PostcardController postcardController;
    private final MenuController menuController = new MenuController();
    /**
     * Copy-on-write, so a listener may add or remove listeners while onScreenSizeChanged iterates;
     * addIfAbsent keeps each listener once.
     */
    private final CopyOnWriteArrayList<ActionCallback> sizeListeners = new CopyOnWriteArrayList<ActionCallback>();
    /**
     * Records which lifecycle callback ran last; onResume reads it to tell a resume after
     * onRestart from any other resume.
     */
    private LifecycleStage stage;
    private View splashView;
    private int softViewDepth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stage = LifecycleStage.ON_CREATE;
        setContentView(R.layout.main);
        ViewGroup topLevel = (ViewGroup) findViewById(R.id.topLevel);
        setContentRoot(topLevel);
        // The splash is inflated without a parent and added on top of topLevel; initGame later
        // removes it through its parent.
        splashView = View.inflate(this, R.layout.splash, null);
        topLevel.addView(splashView);
        final OnLayoutListener layoutListener = new LayoutChangeListener(this);
        // Adapts the platform listener to OnLayoutListener, passing true when any of the four
        // edges moved since the previous layout.
        topLevel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                layoutListener.onLayout(left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom,
                        left, top, right, bottom);
            }
        });

        gridLayoutId = R.layout.grid;
        gridViewId = R.layout.grid;
        overlayViewId = R.layout.buy_mode_on;
        videoGalleryId = R.id.topLevel;
        createViews();
        networkState = new NetworkState(this);
        // The construction order follows the constructor arguments: the bus feeds audio, VCA,
        // add-ons and gold coins; the VCA service must exist before the add-on manager, and both,
        // plus the loaded IAP packs, before GoldCoinsManager.
        EventBus bus = getEventBus();
        audioManager = new AudioManager(bus);
        vcaController = new VcaService(this, bus);
        addonManager = new AddOnManager(this, bus, vcaController);
        addonManager.load();
        iapPackManager = new IapPackManager();
        iapPackManager.load();
        new GoldCoinsManager(this, bus, iapPackManager, vcaController, addonManager);
        new ChatScriptResourceHandler(getCacheDir());
        wardrobeView = new WardrobeScreen(this);

        adManager = new MainAdManager(this, new PromoManager(this),
                new AdManager(this, R.id.activead, R.id.inactivead));
        dialogController = new DialogController(this);
        postcardController = new PostcardController(this,
                (SoftViewPlaceholderView) findViewById(R.id.softViewPlaceholder));
        mainState = new MainState(this);
        findViewById(R.id.wardrobeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(-1);
            }
        });
        findViewById(R.id.videoSharingGalleryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoGalleryView.showView();
            }
        });

        networkState.setCheckListener(new AdCheckListener(this));
        GridManager.getInstance(this).setListeners(new GridLoadedListener(this),
                new GridClosedListener(this), new GridStateListener(this));

        // Created here on the UI thread but invoked from splashThread once dataLatch opens.
        final LoadCompleteListener loadCompleteListener = new LoadCompleteListener(this);
        prepareStartup();
        splashThread = new Thread() {
            @Override
            public void run() {
                // An interrupt ends the wait early and is swallowed, so onLoadComplete runs in
                // either case.
                try {
                    dataLatch.await();
                } catch (InterruptedException e) {
                }
                loadCompleteListener.onLoadComplete();
            }
        };
        splashThread.start();
        // SoundTouchInitTask runs on a thread of its own, in parallel with the splash thread.
        new Thread(new SoundTouchInitTask(this)).start();
        // Both flags are set while those two threads may still be running, so they mark the end of
        // onCreate, not the end of loading.
        setupDone = true;
        MainProxy.isReady = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The next onResume sees this stage and posts ShowMenuTask rather than ResumeMenuTask.
        stage = LifecycleStage.ON_RESTART;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        appPaused = false;
        TalkingFriendsApplication.activityResumed();
        // -1: the app is back (the wardrobe, the coin shop and the downloader listen).
        getEventBus().fireEvent(-1);
        onResumeHook();
        adManager.onResume(showAdOnResume);
        // Taken under the activity's lock so the action stored by onActivityResult through
        // setPendingAction is posted once and then cleared; it runs on the UI handler after this
        // resume.
        synchronized (this) {
            if (pendingAction != null) {
                getUiHandler().post(pendingAction);
                pendingAction = null;
            }
        }
        // After the first start the main screen comes back at once; before it, AfterLoadTask
        // starts it. Under an overlay it stays soft-paused until the overlay closes.
        if (splashReady && !softPaused) {
            // A resume reached through onRestart posts ShowMenuTask; a resume after a pause alone
            // posts ResumeMenuTask.
            if (stage == LifecycleStage.ON_RESTART) {
                getUiHandler().post(new ShowMenuTask(this));
            } else {
                getUiHandler().post(new ResumeMenuTask(this));
            }
        }
        // Set last, so a later resume that does not pass through onRestart takes the
        // ResumeMenuTask path.
        stage = LifecycleStage.ON_RESUME;
    }

    @Override
    protected void onPauseHook() {
        paused = true;
        appPaused = true;
        // The state machine is blocked and the engine released before the ads pause and the
        // dialogs are dismissed; event -6 is fired last.
        StateMachine.getInstance().block();
        releaseEngine(true);
        adManager.onPause();
        dismissDialogs();
        TalkingFriendsApplication.activityPaused();
        // -6: the app is left.
        getEventBus().fireEvent(-6);
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        releaseEngine(true);
        adManager.onPause();
        // The bus is process-wide: the next launch's managers alone listen on it.
        vcaController.getGoldCoinsManager().release();
        addonManager.release();
        vcaController.release();
        // Passing null removes every pending callback and message, so delayed tasks such as
        // ShowDelayedDialogTask or ScheduledRefreshTask never run after destruction.
        getUiHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Handlers are asked in order and the first one returning true consumes the press.
        for (BackKeyHandler handler : backKeyHandlers) {
            if (handler.onBackPressed(this)) {
                return;
            }
        }
        // Iterates a copy, so a hook may change the hook list while handling the press; a hook
        // that takes the press also has its gallery hidden.
        for (ActivityHandlerBase hook : new ArrayList<ActivityHandlerBase>(lifecycleHooks)) {
            if (hook.onBackPressed()) {
                hook.hideGallery();
                return;
            }
        }
        // Only when nothing above consumed the press and isExitAllowed() agrees does the default
        // back behaviour run; otherwise the press is dropped.
        if (handleScreenBack()) {
            return;
        }
        if (isExitAllowed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Preferences.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is dispatched at once and also queued as a pending action, which onResume
        // posts to the UI handler.
        dispatchActivityResult(requestCode, resultCode, data);
        setPendingAction(new ApplyActionTask(this, new PendingAction(requestCode, resultCode, data)));
    }

    // START

    /**
     * Runs once the data is loaded: the splash goes and the main state starts with its intro.
     */
    public final void initGame() {
        // Set first; from here on onResume brings the main screen back itself.
        splashReady = true;
        ((ViewGroup) splashView.getParent()).removeView(splashView);
        StateMachine.getInstance().setCurrentState(mainState);
        startApp();
        createDialog(-22);
        getUiHandler().post(new StartIntroTask(this));
        // Fires DELAYED_DIALOG_TIME, 3000 ms, after the intro task is posted.
        getUiHandler().postDelayed(new ShowDelayedDialogTask(this), DELAYED_DIALOG_TIME);
    }

    /**
     * Fetches the grid and configuration documents again and re-checks the network.
     */
    public final void refreshAfterLoad() {
        networkState.refresh();
        GridManager.getInstance(this).refresh();
    }

    public final void scheduleRefresh() {
        // Posts a single refresh 60 000 ms later; another refresh needs another call.
        getUiHandler().postDelayed(new ScheduledRefreshTask(this), REFRESH_INTERVAL);
    }

    public final void onGameReady() {
        createDialog(-21);
    }

    @Override
    public void onEngineReady() {
        getUiHandler().post(new RefreshTask(this));
    }

    /**
     * Tells the listeners of activity results (event -8) which request came back.
     */
    public final void handleActivityResult(PendingAction action) {
        getEventBus().postEvent(-8, new EventData(action.requestCode));
    }

    // SCREENS

    @Override
    protected ScreenView getScreen(int id) {
        // Only id 53218 maps to the postcard controller; every other id is resolved by the base
        // class.
        return id == 53218 ? postcardController : super.getScreen(id);
    }

    public final MainAdManager getAdManager() {
        return adManager;
    }

    public final GridManager getGridController() {
        return GridManager.getInstance(this);
    }

    public final MenuController getMenuController() {
        return menuController;
    }

    public final PushNotifications getPushHelper() {
        PushNotifications push = TalkingFriendsApplication.getPushManager();
        // Null when the push manager reports itself unavailable, so callers must check for null.
        return push.isAvailable() ? push : null;
    }

    public final Map<Integer, Dialog> getDialogs() {
        return activeDialogs;
    }

    public final void incrementSoftViewDepth() {
        softViewDepth++;
    }

    /**
     * A dialog closed while the activity is paused only drops its soft pause, so the engine and
     * music stay stopped until the resume restarts them.
     */
    public final void resetPaused() {
        softPaused = false;
    }

    public final void openLinkFromConfig() {
        String url = adManager.getPromoVideo().videoUrl;
        // A promo video without a URL opens nothing.
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public final void fetchInterstitial() {
        // premium stays null until the ad manager's first refresh(); before that no interstitial
        // is requested.
        if (adManager.premium != null) {
            adManager.premium.loadAd();
        }
    }

    public final boolean showInterstitial() {
        // Shows nothing itself: true only when the base allows an interstitial now, Premium exists
        // and it has an ad for INTERSTITIAL_POSITION.
        return canShowInterstitialNow() && adManager.premium != null
                && adManager.premium.hasAd(INTERSTITIAL_POSITION);
    }

    // SIZE

    public final void onScreenSizeChanged(int width, int height) {
        // True only when metrics exist and the height shrank, e.g. 1920 followed by 1100 gives
        // true and 1100 followed by 1920 gives false; screenHeight then keeps the new height for
        // the next comparison.
        keyboardShown = displayMetrics != null && height < screenHeight;
        screenHeight = height;
        // Listeners run after both fields are updated, so they can read the new values.
        for (ActionCallback listener : sizeListeners) {
            listener.invoke();
        }
    }

    /**
     * The fit is known: the promo video area takes its size from it.
     */
    @Override
    protected void onScreenSized() {
        adManager.getPromoVideo().onScreenSized();
    }

    public final void addSizeListener(ActionCallback listener) {
        sizeListeners.addIfAbsent(listener);
    }

    public final void removeSizeListener(ActionCallback listener) {
        sizeListeners.remove(listener);
    }

    // DIALOGS

    @Override
    public Dialog buildDialog(int id, Dialog dialog) {
        // Building, answering and dismissing dialogs are all delegated to the DialogController
        // created in onCreate.
        return dialogController.checkAndOpenDialog(id, dialog);
    }

    @Override
    public void onOptionSelected(int id) {
        dialogController.onDialogAnswered(id);
    }

    @Override
    public void onDialogDismiss(int id) {
        dialogController.onDialogCanceled(id);
    }

    /**
     * The prompts menu (rate, newsletter, promo video) stays ready until one of them is answered.
     */
    public static final class MenuController {
        /**
         * Never reset: once markAnswered runs, isReady stays false for the life of this
         * controller.
         */
        private boolean answered;

        public boolean isReady() {
            return !answered;
        }

        public void markAnswered() {
            answered = true;
        }
    }

    /**
     * One handle on the main screen's ads: the promo scene and video, the banner rotation and
     * the in-context interstitial.
     */
    public static final class MainAdManager {
        final Main main;
        final PromoManager promoManager;
        final AdManager banner;
        /** Built by the first refresh, once the backend's settings are cached. */
        Premium premium;
        /**
         * Set by refresh() and cleared by clear(); refresh() sets it without waiting for the
         * banner thread.
         */
        private boolean ready;

        MainAdManager(Main main, PromoManager promoManager, AdManager banner) {
            this.main = main;
            this.promoManager = promoManager;
            this.banner = banner;
        }

        public PromoScene getPromoScene() {
            return promoManager.getPromoScene();
        }

        public PromoVideo getPromoVideo() {
            return promoManager.getPromoVideo();
        }

        public MainAdManager getStatus() {
            return this;
        }

        public MainAdManager getView() {
            return this;
        }

        public MainAdManager getBanner() {
            return this;
        }

        public InterstitialAds getInterstitialAds() {
            // A new wrapper on every call; its show() goes through premium, which refresh()
            // builds.
            return new InterstitialAds();
        }

        public final class InterstitialAds {
            public void show() {
                premium.showAd(INTERSTITIAL_POSITION);
            }
        }

        public boolean isReady() {
            return ready;
        }

        public void clear() {
            ready = false;
        }

        /**
         * Sets the rotation up again from the current grid document, unless no ads are shown
         * (child mode). The set-up runs on a thread of its own; the network check then runs again,
         * so the banner shows once the rotation runs.
         */
        public void refresh() {
            // Premium is built and starts loading only on the first refresh; later refreshes reuse
            // it.
            if (premium == null) {
                premium = new Premium();
                premium.loadAd();
            }
            // With ads off, no rotation is set up, yet ready is still set below.
            if (TalkingFriendsApplication.shouldShowAds()) {
                new Thread() {
                    @Override
                    public void run() {
                        // The grid data is read on the background thread, and
                        // networkState.refresh() runs only after setupAdProviders returns.
                        banner.setupAdProviders(GridManager.getGridData(main), false);
                        main.networkState.refresh();
                    }
                }.start();
            }
            ready = true;
        }

        public void show() {
            // Shows or hides the banner by the same shouldShowAds flag that refresh() uses.
            if (TalkingFriendsApplication.shouldShowAds()) {
                banner.showAds();
            } else {
                banner.hideAds();
            }
        }

        public void hide() {
            banner.hideAds();
        }

        void onResume(boolean showAds) {
            // The banner is always resumed; it is shown again only when the caller passes true, as
            // onResume does with showAdOnResume.
            banner.onResume();
            if (showAds) {
                banner.showAds();
            }
        }

        void onPause() {
            banner.onPause();
        }
    }
}
