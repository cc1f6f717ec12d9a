/*
 * Base activity for the app's main screen: it gates engine start-up on optional background data
 * loading, runs the animation engine, and soft-pauses it whenever a full-screen view such as the
 * wardrobe covers the main scene. prepareStartup sets dataLatch, and initEngine waits on it, so
 * prepareStartup must run first for the wait to apply. A soft pause blocks the state machine,
 * releases the engine and shows a darkened snapshot of the engine layers as a still background;
 * onAppResume and startApp reverse it. setScreenSize reads the background image size and derives
 * the scale factors and matrices that composeBitmap and other code use to fit 320x480 design
 * content onto the real screen. Counters gate the options menu and interstitials, and registered
 * hooks and task lists receive Activity lifecycle events.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineState;
import com.ixtenix.engine.animation.Layer;
import com.ixtenix.engine.sound.PcmData;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.core.GalleryPanel;
import com.ixtenix.funnetworks.core.ListPanel;
import com.ixtenix.funnetworks.core.NetworkState;
import com.ixtenix.funnetworks.grid.GridScreen;
import com.ixtenix.funnetworks.ui.ScreenView;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.audio.AudioManager;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.SubscriptionAware;
import com.ixtenix.talkingfriends.gui.view.ListOverlay;
import com.ixtenix.talkingfriends.gui.view.MenuView;
import com.ixtenix.talkingfriends.gui.view.OverlayScreen;
import com.ixtenix.talkingfriends.gui.view.share.ShareDialogHost;
import com.ixtenix.talkingfriends.gui.view.videosharinggallery.VideoSharingGalleryView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.vca.VcaService;
import com.ixtenix.util.AppUtils;
import com.ixtenix.util.SharedState;
import com.ixtenix.voicepitch.StatsTracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Subclasses supply dialog building, option and dialog callbacks, the pause hook and the
 * engine-ready callback, and set the view id fields that createViews turns into views.
 */
public abstract class MainProxy extends Activity implements SubscriptionAware {

    static final String className = MainProxy.class.getName();

    /**
     * Raised by incrementLock and lowered by decrementLock, so calls must be paired; while it is
     * above zero onPrepareOptionsMenu hides the menu.
     */
    private int lockCount;

    public final boolean isSetupDone() {
        return setupDone;
    }

    /**
     * prepareStartup reads this; on a first launch while it is still false, the data load is
     * skipped and the engine does not wait.
     */
    protected boolean setupDone;
    /**
     * Static, so every instance of this class shares the same object.
     */
    public static SharedState sharedInstance = new SharedState();
    private final EventBus eventBus = EventBus.getInstance();
    private Handler uiHandler;
    /**
     * Filled by addLifecycleHook; the aggregate methods below iterate over a copy of it while
     * holding its lock.
     */
    @Deprecated
    protected LinkedList<ActivityHandlerBase> lifecycleHooks = new LinkedList<ActivityHandlerBase>();
    /**
     * Dialogs keyed by their id; dismissDialogs cancels and removes every entry.
     */
    protected final Map<Integer, Dialog> activeDialogs = new HashMap<Integer, Dialog>();
    /**
     * The 320x480 design frame: setScreenSize measures heightRatio and widthRatio against it and
     * builds centeredMatrix to fit it onto the screen.
     */
    protected float designWidth = 320f;
    protected float designHeight = 480f;
    /**
     * Starts true; while it is true openScreen opens nothing, and closeScreen only clears
     * softPaused instead of resuming.
     */
    public boolean paused = true;
    /**
     * Set by softPauseApp and cleared by onAppResume, startApp or closeScreen; it keeps pause and
     * resume from running twice in a row.
     */
    protected boolean softPaused = false;
    /**
     * openScreen needs this to be true, and closeScreen changes the pause state only when it is.
     */
    protected boolean started = false;
    /**
     * Passed to the ShareDialogHost in createViews.
     */
    protected boolean overlayPending = false;
    /**
     * When false, initEngine never calls Engine.start, even when asked to start.
     */
    protected boolean stopEngineOnPause = true;
    protected static boolean enabled = true;
    public static boolean isReady;
    /**
     * Exposed through isAppPaused.
     */
    protected static boolean appPaused;
    private ViewGroup contentView;
    protected boolean musicEnabled = true;
    /**
     * The screen openScreen last showed; closeScreen clears it and handleScreenBack forwards back
     * presses to it.
     */
    protected ScreenView activeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built with no arguments binds to the looper of the calling thread, which is
        // the main thread in onCreate.
        uiHandler = new Handler();
        // These caches are deleted on every creation, so lists fetched afterwards start with no
        // cached copy.
        TalkingFriendsApplication.deleteCache(this, "gridData");
        TalkingFriendsApplication.deleteCache(this, "jsonResponse");
        TalkingFriendsApplication.deleteCache(this, "grid.addOnList");
        TalkingFriendsApplication.deleteCache(this, "grid.addOnListH");
        TalkingFriendsApplication.deleteCache(this, "videoLists");
        TalkingFriendsApplication.deleteCache(this, "videoLists");
        // Registers this instance with the application object.
        TalkingFriendsApplication.registerMain(this);
    }


    /**
     * Null until prepareStartup runs; initEngine awaits it whenever it is set.
     */
    protected CountDownLatch dataLatch;
    /**
     * Run in list order by every onStart call.
     */
    List<Runnable> onStartTasks = new LinkedList<Runnable>();
    /**
     * Goes up in onStart and down in onStop, so it is 1 between them and 0 once the activity has
     * stopped.
     */
    int startedCount;
    /**
     * Run in list order by every onStop call.
     */
    List<Runnable> onStopTasks = new LinkedList<Runnable>();

    /**
     * Example: with no ".sd" marker and no embedded assets, the latch is 0 and only a stats event
     * is reported; with the marker present and setup already done, the latch is 1 and
     * DataLoadThread is started.
     */
    protected final void prepareStartup() {
        File sdMarker = new File(TalkingFriendsApplication.getStorageDir(), ".sd");
        // && binds tighter than ||. The latch starts at 0, so there is no wait, when data is
        // absent and not embedded, or on a first launch before setup is done. Otherwise
        // initEngine blocks until DataLoadThread's latch reaches zero.
        if (!sdMarker.exists() && !TalkingFriendsApplication.assetsEmbedded
                || TalkingFriendsApplication.isFirstLaunch() && !setupDone) {
            dataLatch = new CountDownLatch(0);
            // The stats event is reported only on this no-wait branch.
            StatsTracker.getInstance().report(StatsTracker.defaultEvent);
            return;
        } else {
            // The latch is created before the thread starts, so the thread always finds it in
            // place.
            dataLatch = new CountDownLatch(1);
            new DataLoadThread(this).start();
            return;
        }

    }

    public final void incrementLock() {
        lockCount++;
    }

    public final void decrementLock() {
        lockCount--;
    }

    protected IapPackManager iapPackManager;

    public final IapPackManager getIapPackManager() {
        return iapPackManager;
    }

    /**
     * Returning false keeps the menu from opening while a local lock is held or the application
     * reports itself locked.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (lockCount > 0 || TalkingFriendsApplication.isLocked()) {
            return false;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true lets the inflated settings menu be shown.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    // LIFECYCLE

    @Deprecated
    public final void resumeApp() {
        // Does something only while soft-paused, because onAppResume checks that flag.
        onAppResume();
    }

    /**
     * A hook already in the list (by equals) is not added again, so a hook is called at most once
     * per dispatch.
     */
    @Deprecated
    public final void addLifecycleHook(ActivityHandlerBase hook) {
        synchronized (lifecycleHooks) {
            if (!lifecycleHooks.contains(hook)) {
                lifecycleHooks.add(hook);
            }
        }
    }

    @Deprecated
    public final void removeLifecycleHook(ActivityHandlerBase hook) {
        synchronized (lifecycleHooks) {
            lifecycleHooks.remove(hook);
        }
    }

    /**
     * Goes through addLifecycleHook, so duplicates are ignored here too.
     */
    public final void addActivityHandler(ActivityHandlerBase handler) {
        addLifecycleHook(handler);
    }

    public final void removeActivityHandler(ActivityHandlerBase handler) {
        removeLifecycleHook(handler);
    }

    /**
     * An overlay (the video gallery) covers the main screen, which soft-pauses under it.
     */
    public final void onOverlayShown() {
        // Does nothing if the app is already soft-paused, for example while a screen is open.
        softPauseApp();
    }

    /**
     * The overlay was closed: the main screen comes back.
     */
    public final void onOverlayHidden() {
        // onAppResume clears softPaused first, so if both the hidden and dismissed callbacks fire,
        // only the first one resumes.
        onAppResume();
    }

    /**
     * The overlay was dismissed: the main screen comes back as when it is closed.
     */
    public final void onOverlayDismissed() {
        onAppResume();
    }

    /**
     * Each view is built only when its id field is non-null, so subclasses must set the ids before
     * calling this.
     */
    protected final void createViews() {
        if(this.gridLayoutId!=null){
            this.listOverlay = new ListOverlay(this, gridLayoutId, TalkingFriendsApplication.listConfig, false);
        }

        if(this.collectionId!=null){
            this.collectionView = new ShareDialogHost(this, this.collectionId, this.overlayPending);
        }

        if(this.videoGalleryId!=null){
            this.videoGalleryView = new VideoSharingGalleryView(this, this.videoGalleryId);
        }

        if (this.listViewId != null) {
            this.listView = new MainListPanel(this, this, this.listViewId);
        }

        if (this.galleryId != null) {
            this.galleryView = new MainGalleryPanel(this, this, this.galleryId);
        }

        if (this.menuId != null) {
            this.menuView = new MenuView(this, this.menuId);
        }


        if (this.overlayViewId != null) {
            this.overlayView = new OverlayScreen(this, this.overlayViewId);
        }

        if (this.gridViewId != null) {
            this.gridView = new MainGridScreen(this, this, this.gridViewId);
        }
    }

    /**
     * Null when the subclass has not set a status id.
     */
    public final Integer getStatusId() {
        return this.statusId;
    }

    public void refreshEngine() {
        // Asks for both engine start and music; stopEngineOnPause and musicEnabled can still stop
        // either one.
        initEngine(true, true);
    }

    /**
     * Blocks on dataLatch when prepareStartup has set it; if it is still null, it goes straight
     * on. Music starts only when playMusic and musicEnabled are both true. The engine starts
     * only when start and stopEngineOnPause are both true.
     */
    public final void initEngine(boolean start, boolean playMusic) {
        if (dataLatch != null) {
            try {
                dataLatch.await();
            } catch (InterruptedException ie) {
            }
        }

        Engine.getInstance().init();
        Engine.getInstance();
        // A buffer of silence is passed to the audio handler before music starts or the engine is
        // started.
        AudioBufferHandler audioHandler = new AudioBufferHandler(this);
        // all-zero (silent) sample buffer
        short[] silence = new short[800 * 2];
        PcmData pcm = new PcmData(silence);
        audioHandler.handle(pcm);
        StateMachine.getInstance();
        if (playMusic && musicEnabled) {
            Engine.getInstance().startMusic();
        }
        if (start && stopEngineOnPause) {
            Engine.getInstance().start();
        }
    }

    /**
     * softPauseApp passes false, so a soft pause releases the engine without calling stopMusic.
     */
    public static void releaseEngine(boolean deinit) {
        if (deinit) {
            Engine.getInstance().stopMusic();
        }
        Engine.getInstance().release();
    }

    /**
     * Each hook is asked even after one returns false, because &= does not short-circuit; the
     * result is true only if all hooks agree, and true for an empty list.
     */
    @Deprecated
    protected final boolean canPauseAll() {
        boolean ret = true;
        synchronized (lifecycleHooks) {
            // Iterating a copy lets a hook add or remove hooks during its own callback; the lock
            // is reentrant, so those calls from the same thread do not block.
            LinkedList<ActivityHandlerBase> hooks = new LinkedList<ActivityHandlerBase>(lifecycleHooks);
            for (ActivityHandlerBase hook : hooks) {
                ret &= hook.onPause();
            }
        }
        return ret;
    }


    /**
     * Same all-hooks rule as canPauseAll, applied to onResume.
     */
    @Deprecated
    protected final boolean canResumeAll() {
        boolean ret = true;
        synchronized (lifecycleHooks) {
            LinkedList<ActivityHandlerBase> hooks = new LinkedList<ActivityHandlerBase>(lifecycleHooks);
            for (ActivityHandlerBase hook : hooks) {
                ret &= hook.onResume();
            }
        }
        return ret;
    }

    /**
     * Forwards the activity result to every hook and returns true only if each one returned true.
     */
    @Deprecated
    protected final boolean dispatchActivityResult(int req, int res, Intent d) {
        boolean ret = true;
        synchronized (lifecycleHooks) {
            LinkedList<ActivityHandlerBase> hooks = new LinkedList<ActivityHandlerBase>(lifecycleHooks);
            for (ActivityHandlerBase hook : hooks) {
                ret &= hook.onActivityResult(req, res, d);
            }
        }
        return ret;
    }

    /**
     * Same all-hooks rule as canPauseAll, applied to onStop.
     */
    @Deprecated
    protected final boolean canStopAll() {
        boolean ret = true;
        synchronized (lifecycleHooks) {
            LinkedList<ActivityHandlerBase> hooks = new LinkedList<ActivityHandlerBase>(lifecycleHooks);
            for (ActivityHandlerBase hook : hooks) {
                ret &= hook.onStop();
            }
        }
        return ret;
    }

    /**
     * Main thread only. The flag is cleared before refreshEngine, which can block on dataLatch;
     * the state machine is unblocked only after the engine is up, and then receives action -2.
     */
    public void onAppResume() {
        DensityUtil.checkMainThread();
        if (softPaused) {
            softPaused = false;
            refreshEngine();
            StateMachine.getInstance().unblock();
            StateMachine.getInstance().onAction(-2);
        }
    }

    public final void showRewards() {
        // A new rewards object is built for each call.
        new O7Rewards(this).show();
    }

    /**
     * Unlike onAppResume, this runs whether or not the app was soft-paused, and it sends no action
     * to the state machine.
     */
    public final void startApp() {
        DensityUtil.checkMainThread();
        softPaused = false;
        refreshEngine();
        StateMachine.getInstance().unblock();
    }

    /**
     * The softPaused flag makes this run once until onAppResume, startApp or closeScreen clears it.
     * The state machine is blocked and its current state exited before the engine is released,
     * then a darkened snapshot is shown as the background.
     */
    public void softPauseApp() {
        DensityUtil.checkMainThread();
        if (!softPaused) {
            softPaused = true;
            StateMachine stateMachine = StateMachine.getInstance();
            stateMachine.block();
            stateMachine.exitCurrent();
            // Passing false keeps this path from calling stopMusic.
            releaseEngine(false);
            updateBackground(true);
        }
    }

    /**
     * When there is no current animation, or composeBitmap returns null, the previous background
     * image is kept but the view is still made visible.
     */
    public final void updateBackground(boolean draw) {
        Bitmap b;
        if (Engine.getInstance().getCurrentAnimation() != null) {
            b = composeBitmap(Engine.getInstance().getLayers(), draw);
            if (b != null) {
                TalkingFriendsApplication.getBackgroundView().setImageBitmap(b);
            }
        }
        TalkingFriendsApplication.getBackgroundView().setVisibility(View.VISIBLE);

    }

    protected final Bitmap loadBitmap(Layer layer) {
        Bitmap b = null;
        try {
            // An IOException gives null, and composeBitmap skips that layer.
            b = layer.loadBitmap(this, true);
        } catch (IOException ioe) {
        }
        return b;
    }


    /**
     * Gets bitmap configuration
     *
     * @return Config
     */
    protected static Bitmap.Config getBitmapConfig() {
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, so the composed snapshot is
        // opaque.
        return Bitmap.Config.RGB_565;
    }

    /**
     * Reused across composeBitmap calls and returned directly, so each call draws over the bitmap
     * an earlier caller received; it is recycled and replaced only when the target size changes.
     */
    protected Bitmap cachedBitmap;
    /**
     * A value of 0 means composeBitmap falls back to the engine's width and height.
     */
    protected int canvasWidth;
    protected int canvasHeight;

    /**
     * Main thread only. Returns null for a null layer list, or before setScreenSize has set
     * displayMetrics.
     */
    public Bitmap composeBitmap(List<Layer> layers, boolean darken) {
        DensityUtil.checkMainThread();
        if (layers == null) {
            return null;
        }

        if (displayMetrics == null) {
            return null;
        }

        int width = canvasWidth > 0 ? canvasWidth : Engine.getInstance().width;
        int height = canvasHeight > 0 ? canvasHeight : Engine.getInstance().height;
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width, height, getBitmapConfig());
        } else {
            if (cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
                cachedBitmap.recycle();
                cachedBitmap = Bitmap.createBitmap(width, height, getBitmapConfig());
            }
        }

        Canvas canvas = new Canvas(cachedBitmap);
        Matrix globalMatrix = null;
        Matrix stackMatrix;
        for (Layer layer : layers) {
            // Layers that fail to load are skipped, and the first layer that does load sets the
            // shared fit matrix.
            Bitmap b = loadBitmap(layer);
            if (b == null) {
                continue;
            }
            // Cover fit. Example: display 480x800 (0.6), layer 320x480 (0.667) gives scale 800/480
            // = 1.667 and offsetX = (480 - 533.3) / 2 = -26.7.
            if (globalMatrix == null) {
                globalMatrix = new Matrix();
                // A layer width or height of 0 means the bitmap's own size is used.
                float w = layer.width == 0 ? b.getWidth() : layer.width;
                float h = layer.height == 0 ? b.getHeight() : layer.height;
                float displayWidth = TalkingFriendsApplication.getMainProxy().displayMetrics.widthPixels;
                float displayHeight = TalkingFriendsApplication.getMainProxy().displayMetrics.heightPixels;
                float scale, offsetX = 0, offsetY = 0;
                float displayRatio = displayWidth / displayHeight;
                float imageRatio = w / h;
                if (displayRatio < imageRatio) {
                    scale = displayHeight / h;
                    offsetX = (displayWidth - scale * w) / 2;
                } else {
                    scale = displayWidth / w;
                    offsetY = (displayHeight - scale * h) / 2;
                }
                // Scale first, then translate, so the centring offset is in screen pixels.
                globalMatrix.preScale(scale, scale);
                globalMatrix.postTranslate(offsetX, offsetY);
            }

            // A layer's own matrix replaces the shared fit when it has one; copying keeps the
            // translations below out of the shared matrices.
            stackMatrix = new Matrix(layer.matrix == null ? globalMatrix : layer.matrix);

            // The anchor shift is applied before the matrix (layer space) and the position after
            // it (screen space).
            stackMatrix.preTranslate(layer.anchorX, layer.anchorY);
            stackMatrix.postTranslate(layer.x, layer.y);

            canvas.drawBitmap(b, stackMatrix, null);
            // The layer has already been drawn into cachedBitmap, so recycling its source bitmap
            // here does not affect the output.
            if (layer.recyclable && !layer.cached) {
                b.recycle();
            }

        }

        if (darken) {
            // Translucent black over the whole canvas darkens the snapshot.
            canvas.drawARGB(0x77, 0x00, 0x00, 0x00);
        }
        return cachedBitmap;
    }

    // DIALOG

    public abstract Dialog buildDialog(int id, Dialog dialog);

    public final Dialog createDialog(int id) {
        // Passing null asks the subclass to build a fresh dialog.
        return buildDialog(id, null);
    }

    public abstract void onOptionSelected(int id);

    public abstract void onDialogDismiss(int id);

    public abstract void onEngineReady();

    /**
     * The dialog open under the given id, or null.
     */
    public final Dialog getActiveDialog(int id) {
        // Null when no dialog is stored under that id.
        return activeDialogs.get(id);
    }

    /**
     * The sung slots unlock the toys of the same index.
     */
    public void onSingThroughResult(List<Integer> ids) {
        saveToyTimestamps(ids);
    }

    /**
     * Each pass takes any remaining key; an exception thrown by cancel is swallowed, so the entry
     * is still removed.
     */
    protected final void dismissDialogs() {
        while (!this.activeDialogs.isEmpty()) {
            int id = this.activeDialogs.keySet().iterator().next();
            Dialog d = this.activeDialogs.get(id);
            if (d != null) {
                try {
                    d.cancel();
                } catch (Throwable e) {
                }
                this.activeDialogs.remove(id);
            }
        }
    }

    /**
     * Returns null unless the app is started, not paused and not soft-paused, and the screen
     * exists and agrees to show. An open screen leaves the app soft-paused, so a second call
     * returns null until it is closed.
     */
    public final ScreenView openScreen(int id) {
        ScreenView opened = null;
        if (started && !paused && !softPaused) {
            ScreenView screen = getScreen(id);
            if (screen != null && screen.canShow()) {
                // The engine is released and the darkened snapshot set before the screen appears
                // over it.
                softPauseApp();
                screen.show();
                activeScreen = screen;
                opened = screen;
            }
        }
        return opened;
    }

    /**
     * When paused, only the flag is cleared, so the engine is not restarted here; otherwise the
     * engine resumes before onScreenClosed runs.
     */
    public final void closeScreen(int id) {
        ScreenView screen = getScreen(id);
        if (screen != null) {
            screen.hide();
            activeScreen = null;
            if (started) {
                if (paused) {
                    softPaused = false;
                } else {
                    onAppResume();
                    onScreenClosed(id);
                }
            }
        }
    }

    /**
     * Each of the three wardrobe ids flushes the VCA controller once the screen has closed; other
     * ids do nothing here.
     */
    protected void onScreenClosed(int id) {
        switch (id) {
            case -3:
            case -2:
            case -1:
                vcaController.flush();
                break;
            default:
                break;
        }
    }

    /**
     * All three ids return the same wardrobe instance with different flags; for example -3 shows
     * add-ons without coins. The flags are also set when this is called from closeScreen.
     */
    protected ScreenView getScreen(int id) {
        WardrobeScreen screen;
        switch (id) {
            case -3:
                wardrobeView.setShowCoins(false);
                wardrobeView.setShowAddOns(true);
                screen = wardrobeView;
                break;
            case -2:
                wardrobeView.setShowCoins(true);
                wardrobeView.setShowAddOns(true);
                screen = wardrobeView;
                break;
            case -1:
                wardrobeView.setShowCoins(false);
                wardrobeView.setShowAddOns(false);
                screen = wardrobeView;
                break;
            default:
                screen = null;
                break;
        }
        return screen;
    }

    protected final boolean handleScreenBack() {
        // False when no screen is open, which leaves back handling to the caller.
        return activeScreen == null ? false : activeScreen.handleBack();
    }

    /**
     * Display density multiplied by the scaleFactor string resource.
     */
    public float densityScale;
    public float uiScale;
    /**
     * After setScreenSize this holds the design-frame scale from the second pass; fitScaleX keeps
     * the background-image scale.
     */
    public float fitScale;
    public float heightRatio;
    public float widthRatio;
    public float fitScaleX;
    /**
     * Final values come from the design pass, rounded; the axis not reassigned there was already
     * 0, because both passes take the same branch.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Background width divided by 320, for example 640 gives 2.0.
     */
    public float imageScale;
    public DisplayMetrics displayMetrics;
    /**
     * Background-fit scale plus a truncated offset; fitMatrixCopy is the same scale with no
     * offset.
     */
    public Matrix fitMatrix;
    /**
     * Fits the 320x480 design frame, centred with rounded offsets.
     */
    public Matrix centeredMatrix;
    public Matrix scaleMatrix;
    public Matrix fitMatrixCopy;
    /**
     * These end up holding the design size after setScreenSize; sourceWidth and sourceHeight keep
     * the decoded background size.
     */
    public float imageWidth;
    public float imageHeight;
    public float sourceWidth;
    public float sourceHeight;
    public int retryCount;

    /**
     * Returns early and leaves every field unchanged on a zero size, when the data is neither on
     * storage nor embedded, or when reading the background fails; onScreenSized runs only on
     * success.
     */
    public final void setScreenSize(int width, int height) {
        DensityUtil.checkMainThread();
        if (width == 0 || height == 0) {
            return;
        }
        File sdMarker = new File(TalkingFriendsApplication.getStorageDir(), ".sd");
        if (!sdMarker.exists() && !TalkingFriendsApplication.assetsEmbedded) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the image header to get its size, without allocating pixels.
            options.inJustDecodeBounds = true;

            InputStream is = AppUtils.openAsset(TalkingFriendsApplication.getStorageDir(),
                    TalkingFriendsApplication.getAssetSource(), "animations/" + TalkingFriendsApplication.getBackgroundName());

            try {
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                // Closed even when decoding throws.
                is.close();
            }

            imageWidth = sourceWidth = options.outWidth;
            imageHeight = sourceHeight = options.outHeight;
        } catch (Exception e) {

            return;
        }

        // Other metrics, such as density, come from the default display, and then the size is
        // replaced with the passed width and height.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayMetrics.widthPixels = width;
        displayMetrics.heightPixels = height;
        uiScale = Float.parseFloat(getString(R.string.scaleFactor));
        densityScale = displayMetrics.density * uiScale;

        imageScale = imageWidth / 320f;
        scaleMatrix = new Matrix();
        scaleMatrix.preScale(imageScale, imageScale);

        float imageRatio = imageWidth / imageHeight;
        float deviceRatio = (float) (displayMetrics.widthPixels) / (float) (displayMetrics.heightPixels);
        // Same cover rule as composeBitmap. Example: device 480x800 (0.6), image 640x960 (0.667)
        // gives fitScale = 800/960 = 0.833 and offsetX = (480 - 533.3) / 2 = -26.7. Only the
        // cropped axis gets an offset; the other is 0.
        if (deviceRatio < imageRatio) {
            fitScale = displayMetrics.heightPixels / imageHeight;
            fitScaleX = fitScale;
            // Both ratios are measured against the design height on this branch. Example: 800/480
            // = 1.667 and 960/480 = 2.
            heightRatio = displayMetrics.heightPixels / designHeight;
            widthRatio = imageHeight / designHeight;
            offsetX = (displayMetrics.widthPixels - fitScale * imageWidth) / 2f;
            offsetY = 0;
        } else {
            fitScale = displayMetrics.widthPixels / imageWidth;
            fitScaleX = fitScale;
            heightRatio = displayMetrics.widthPixels / designWidth;
            widthRatio = imageWidth / designWidth;
            offsetY = (displayMetrics.heightPixels - fitScale * imageHeight) / 2f;
            offsetX = 0;
        }
        fitMatrix = new Matrix();


        fitMatrix.preScale(fitScale, fitScale);
        fitMatrixCopy = new Matrix(fitMatrix);

        // The cast truncates toward zero: -26.7 becomes -26.
        fitMatrix.postTranslate((int) offsetX, (int) offsetY);

        // second pass: fit the design size instead of the image size
        imageWidth = designWidth;
        imageHeight = designHeight;
        // The branch still uses the background's ratio rather than the design ratio, so both
        // passes fit the same axis. Example: 480x800 gives 800/480 = 1.667 and offsetX =
        // round(-26.67) = -27.
        if (deviceRatio < imageRatio) {
            fitScale = displayMetrics.heightPixels / imageHeight;
            offsetX = Math.round((displayMetrics.widthPixels - fitScale * imageWidth) / 2);
        } else {
            fitScale = displayMetrics.widthPixels / imageWidth;
            offsetY = Math.round((displayMetrics.heightPixels - fitScale * imageHeight) / 2);
        }
        centeredMatrix = new Matrix();
        centeredMatrix.preScale(fitScale, fitScale);
        centeredMatrix.postTranslate(offsetX, offsetY);

        // The background's aspect ratio is published before the subclass hook runs.
        ScreenRatio.setImageRatio(imageRatio);
        onScreenSized();
    }

    /**
     * A null id makes createViews skip building that view.
     */
    protected Integer gridLayoutId;
    protected Integer gridViewId;
    protected Integer listViewId;
    protected Integer galleryId;
    protected Integer menuId;
    protected Integer statusId;
    protected Integer videoGalleryId;
    protected Integer collectionId;
    protected Integer overlayViewId;

    protected ListOverlay listOverlay;
    protected GridScreen gridView;
    protected ListPanel listView;
    protected GalleryPanel galleryView;
    protected MenuView menuView;
    protected VideoSharingGalleryView videoGalleryView;
    protected ShareDialogHost collectionView;
    protected WardrobeScreen wardrobeView;
    protected OverlayScreen overlayView;
    public NetworkState networkState;
    protected VcaService vcaController;
    protected AddOnManager addonManager;
    protected AudioManager audioManager;

    /**
     * Empty hook, called last by a setScreenSize call that succeeds.
     */
    protected void onScreenSized() {
    }

    protected abstract void onPauseHook();

    @Override
    protected void onPause() {
        // The framework's onPause runs before the subclass hook.
        super.onPause();
        onPauseHook();
    }

    /**
     * lockInterstitials and lockAds raise these counters; while either is nonzero, both
     * interstitial checks return false.
     */
    protected int popupLocks;
    protected int adLocks;

    public final void lockInterstitials() {
        popupLocks++;
    }

    public boolean canShowInterstitial() {

        // The useInterstitials resource must also be true.
        return getResources().getBoolean(R.bool.useInterstitials) && adLocks == 0 && popupLocks == 0;
    }

    public boolean isExitAllowed() {
        return true;
    }

    public final void lockAds() {
        adLocks++;
    }

    public final boolean canShowInterstitialNow() {
        // Also requires the current animation, if any, not to be playing.
        return getResources().getBoolean(R.bool.useInterstitials) && (Engine.getInstance().getCurrentAnimation() == null || !Engine.getInstance().getCurrentAnimation().isPlaying()) && adLocks == 0 && popupLocks == 0;
    }

    public boolean isVideoEnabled() {
        return true;
    }


    public String getAudioBitrate() {
        return "448k";
    }

    @Override
    public final void setSubscribed(boolean state) {
        // Part of SubscriptionAware; isSubscribed returns the stored value.
        subscribed = state;
    }

    public static boolean isAppPaused() {
        return appPaused;
    }

    public final ViewGroup getContentView() {
        return contentView;
    }

    public final void setContentRoot(ViewGroup contentView) {
        this.contentView = contentView;
    }

    private boolean subscribed;


    @Override
    public final boolean isSubscribed() {
        return subscribed;
    }

    public final void saveToyTimestamps(List<Integer> indices) {
        // A null list changes nothing, including the has-toys flag.
        if (indices != null) {
            SharedPreferences sp = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            for (int index : indices) {
                // Indices past the end of the toy names are skipped. Example: [0, 99] with three
                // names saves only toy 0.
                if (index < AdUrls.toyNames.length) {
                    // Stored in seconds since the epoch, in the "prefs" file, which is separate
                    // from the file named by getPreferencesName.
                    edit.putLong(("toy" + AdUrls.toyNames[index]), System.currentTimeMillis() / 1000);
                }
            }
            // commit writes synchronously on the calling thread.
            edit.commit();
            // Set from list emptiness, so it is true even when every index was skipped.
            TalkingFriendsApplication.setHasToys(!indices.isEmpty());
        }
    }

    public static String getCoinsKey() {
        return "coins";
    }

    public static boolean containsKeyword(String keyword, Set<String> keywords) {
        return keywords.contains(keyword);
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isSoftPaused() {
        return softPaused;
    }

    public final boolean isStarted() {
        return started;
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Observer call for the video gallery lists: a shown gallery lists them again.
     */
    public final void onListUpdated(String type) {
        // The type argument is ignored; this does nothing when createViews built no video gallery.
        if (videoGalleryView != null) {
            videoGalleryView.refreshLists();
        }
    }

    public final Handler getUiHandler() {
        return uiHandler;
    }

    public final String getPreferencesName() {
        // Android's default shared preferences file uses this same name.
        return getPackageName() + "_preferences";
    }

    protected double scaleThreshold = 0.9;

    public static StateMachine getStateMachine() {
        return StateMachine.getInstance();
    }

    public final ListOverlay getListOverlay() {
        return listOverlay;
    }

    public final GridScreen getGridView() {
        return gridView;
    }

    public final MenuView getMenuView() {
        return menuView;
    }

    public final WardrobeScreen getWardrobeView() {
        return wardrobeView;
    }

    public final OverlayScreen getOverlayView() {
        return overlayView;
    }

    public final NetworkState getNetworkState() {
        return networkState;
    }

    public final AddOnManager getAddonManager() {
        return addonManager;
    }

    public final AudioManager getAudioManager() {
        return audioManager;
    }

    public final VcaService getVcaController() {
        return vcaController;
    }

    public final void setPendingAction(Runnable action) {
        // Replaces any earlier pending action instead of queuing it.
        synchronized (this) {
            pendingAction = action;
        }
    }

    protected Runnable pendingAction;

    public static void flushEngine(EngineState e) {
        e.renderer.flush();
    }

    public final void postOnUi(Runnable run) {
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise posts it
        // to the UI queue; the same holds for the three variants below.
        runOnUiThread(new PostOnUiTask(this, run));

    }

    public final void postOnUiDelayed(Runnable run) {
        runOnUiThread(new PostOnUiDelayedTask(this, run));
    }

    public final void postOnUiTop(Runnable run) {
        runOnUiThread(new PostOnUiTopTask(this, run));
    }

    public final void postOnUiLast(Runnable run) {
        runOnUiThread(new PostOnUiLastTask(this, run));
    }

    @Override
    protected void onStop() {
        // The framework's onStop runs first, then the count drops, then the stop tasks run in
        // order.
        super.onStop();
        startedCount--;
        for (Runnable task : onStopTasks) {
            task.run();
        }
    }

    @Override
    protected void onStart() {
        // The framework's onStart runs first, then the count rises, then the start tasks run in
        // order.
        super.onStart();
        startedCount++;
        for (Runnable task : onStartTasks) {
            task.run();
        }
    }

    public static String getPaddingImagePath() {
        return "animations/padding/padding.jpg";
    }

    protected List<BackKeyHandler> backKeyHandlers = new LinkedList<BackKeyHandler>();

    public final void setBackKeyHandler(BackKeyHandler handler) {
        // Clearing first leaves at most one registered handler.
        backKeyHandlers.clear();
        backKeyHandlers.add(handler);
    }

    public final void showTopLevel() {
        // The views are looked up on the calling thread, and the task that uses them runs on the
        // UI thread.
        final View topLevel = findViewById(R.id.topLevel);
        final ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        runOnUiThread(new ShowTopLevelTask(this, parent, topLevel));
    }

    /**
     * Empty by default for subclasses to override.
     */
    public void onResumeHook() {
    }
}
