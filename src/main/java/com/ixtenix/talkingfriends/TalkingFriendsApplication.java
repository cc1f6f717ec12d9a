/*
 * The Application object, stored in a static field by onCreate, through which static helpers reach
 * storage paths, assets, preferences, Facebook, push, store checks and fixed feature flags.
 * MainProxy registers itself so that views and screens can be found from anywhere. Several getters
 * return the same application or proxy under different names. Every static method that reads
 * instance needs onCreate to have run first.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.android.Facebook;
import com.google.android.gcm.GCMRegistrar;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.push.PushNotifications;
import com.ixtenix.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TalkingFriendsApplication extends Application {

    private static TalkingFriendsApplication instance;
    private static MainProxy mainProxy;
    /**
     * Resumed minus paused activities; it stays right only while every activityResumed is matched
     * by an activityPaused.
     */
    private static int resumedActivities;
    private static boolean hasToys;
    private static boolean superstarMode;
    /**
     * One activity per notification name; a later addObserver for the same name replaces the
     * earlier one.
     */
    private static final Map<String, Activity> observers = new HashMap<String, Activity>();

    // The animations ship in the APK's assets.
    public static boolean assetsEmbedded = true;
    public static String clientId = "angelasvalentinefree";
    public static String renrenApiKey = "renrenApiKey";
    public static String renrenSecret = "renrenSecret";
    public static String gcmSenderId = "gcmSenderId";
    public static String subscribeSalt = "subscribeSalt";
    public static String listConfig = "news";

    // A backend path: the newsletter mail builds it into a URL when it is written.
    public static String subscribeUrl = "/subscribe/";
    // Hosts of the maker's services, read through the one backend setting.
    public static String defaultAssetsUrlPrefix = AdUrls.getServerUrl() + "/addons/";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TalkingFriendsApplication getInstance() {
        return instance;
    }

    public static void registerMain(MainProxy main) {
        mainProxy = main;
    }

    public static MainProxy getMainProxy() {
        return mainProxy;
    }

    public static MainProxy getMainActivity() {
        return mainProxy;
    }

    public static void activityResumed() {
        resumedActivities++;
    }

    public static void activityPaused() {
        resumedActivities--;
    }

    public static void addObserver(Activity activity, String notification) {
        synchronized (observers) {
            observers.put(notification, activity);
        }
    }

    // FILES

    public static File getStorageDir() {
        File dir = instance.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and internal files
        // then hold the data.
        return dir != null ? dir : instance.getFilesDir();
    }

    public static File getShareImageFile() {
        return new File(getStorageDir(), "share.jpg");
    }

    public static File getVideoFile() {
        return new File(getStorageDir(), "video.mp4");
    }

    public static AssetManager getAssetSource() {
        return instance.getAssets();
    }

    public static String getAssetsPath() {
        // Ends with a slash so file names can be appended directly.
        return getStorageDir().getAbsolutePath() + "/";
    }

    public static String getBackgroundName() {
        return "background.jpg";
    }

    public static ImageView getBackgroundView() {
        // Needs registerMain first, and gives null when the layout has no such view.
        return (ImageView) mainProxy.findViewById(R.id.background);
    }

    public static void deleteCache(Context context, String name) {
        // Deletes a file from the context's private files folder by name; a false result is
        // ignored.
        context.deleteFile(name);
    }

    public static TalkingFriendsApplication getUserDataManager() {
        return instance;
    }

    /**
     * Removes the downloaded add-ons and shared files.
     */
    public void clearData(Context context) {
        // Removes the animations folder with everything under it, then the shared photo and video.
        delete(new File(getStorageDir(), "animations"));
        getShareImageFile().delete();
        getVideoFile().delete();
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete refuses a folder that is not empty.
                delete(child);
            }
        }
        // A failed delete is ignored, and whatever could not be removed stays.
        file.delete();
    }

    // RESOURCES

    public static int getPromoTextResId() {
        return R.string.promo_text;
    }

    public static int getDefaultPromoTextResId() {
        return R.string.promo_text;
    }

    public static int getShareTitleResId() {
        return R.string.share_title;
    }

    // SERVICES

    public static String getUdid() {
        return AppUtils.getDeviceId(instance);
    }

    public static PushNotifications getPushManager() {
        return PushNotifications.getInstance(instance);
    }

    public static PushNotifications getPushNotificationSupport() {
        return getPushManager();
    }

    private static Facebook facebook;

    public static synchronized Facebook getFacebook() {
        // Created once, lazily, under the class lock, so concurrent callers share one instance.
        if (facebook == null) {
            facebook = new Facebook(instance.getPackageName());
        }
        return facebook;
    }

    public static Facebook getFacebookLoginHelper() {
        return getFacebook();
    }

    /**
     * Signs in to Facebook, then the uploader gets the session and posts the photo.
     */
    public void uploadPhoto(Activity activity, Facebook.DialogListener uploader) {
        // Starts Facebook sign-in on the activity; the uploader's onComplete runs once sign-in
        // succeeds.
        getFacebook().authorize(activity, uploader);
    }

    public static boolean isPushRegistered(Context context) {
        // Asks GCMRegistrar whether a registration id is stored for this app.
        return GCMRegistrar.isRegistered(context);
    }

    public static TalkingFriendsApplication getStoreChecker() {
        // The application itself also serves as store checker, store info and user data manager.
        return instance;
    }

    public static TalkingFriendsApplication getStoreInfo() {
        return instance;
    }

    public String getRateUrl() {
        // A store link to this package; isStoreAvailable checks whether anything can open it.
        return "market://details?id=" + getPackageName();
    }

    public boolean isStoreAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getRateUrl()));
        // True only if some installed activity resolves the VIEW intent, so false on a device
        // without a store app.
        return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    // FLAGS

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isAdTestMode() {
        return isTestMode();
    }

    public static boolean isAdsEnabled() {
        return isDebugMode();
    }

    public static boolean shouldHighlightTouchZones() {
        return isDebugMode();
    }

    public static boolean isChildMode() {
        // Reads the file that getDefaultSharedPreferences uses, named after the package plus
        // "_preferences"; a missing key means false.
        return instance.getSharedPreferences(instance.getPackageName() + "_preferences", MODE_PRIVATE)
                .getBoolean("childMode", false);
    }

    /**
     * Nothing is paid for until the billing service confirms a purchase.
     */
    public static boolean isPaidUser() {
        return false;
    }

    public static boolean shouldShowAds() {
        // With isPaidUser fixed at false, only child mode decides, and ads show unless it is on.
        return !isPaidUser() && !isChildMode();
    }

    public static boolean isFirstLaunch() {
        return false;
    }

    public static boolean isLocked() {
        return false;
    }

    public static boolean isSkippable() {
        return true;
    }

    public static boolean isRestrictedMode() {
        return isChildMode();
    }

    public static boolean isOnOffButtonOnlyMode() {
        return false;
    }

    /**
     * The push opt-in is asked until it is answered.
     */
    public static boolean isPushDialogDisabled() {
        // Any value stored under the key counts as answered.
        return instance.getSharedPreferences("prefs", MODE_PRIVATE).contains("pnp");
    }

    public static boolean isRateDialogDisabled() {
        return false;
    }

    public static void setHasToys(boolean toys) {
        hasToys = toys;
    }

    public static void setSuperstarMode(boolean on) {
        superstarMode = on;
    }
}
