/*
 * Shows an expandable in-context ad in the premium frame of the main view, limited by a cooldown
 * since the last expansion. init uses a cached server response and the stored last-shown time to
 * decide whether to create the ad view at all, and loadAd then requests an ad with keywords built
 * from installed apps and device data. The ad view's callbacks fill the set of allowed positions
 * and the view reference, and showAd and hasAd check a caller's keyword against them. Expanding
 * pauses the engine, calls incrementLock on the main proxy and routes the back key to close the
 * ad. Closing undoes those steps.
 */
package com.ixtenix.talkingfriends.ad.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.AdConfig;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.BackKeyHandler;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.ad.AdManager.JSONResponse;
import com.ixtenix.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Premium implements MoPubView.OnAdClosedListener, MoPubView.OnAdFailedListener,
		MoPubView.OnAdLoadedListener, MoPubView.OnAdPresentedOverlayListener,
		MoPubView.OnAdWillLoadListener {

    private static final String TAG = Premium.class.getName();
    private MoPubView adView;
    private String countryCode;
    /**
     * True between OnAdPresentedOverlay and the matching OnAdClosed. It keeps OnAdClosed from
     * undoing the lock, engine pause and back-key handler when no expansion was seen.
     */
    private boolean isExpanded;
    /**
     * Ad position names taken from the native parameters of loaded ads. The set only grows, and
     * showAd and hasAd accept a keyword only when MainProxy.containsKeyword matches it against
     * this set.
     */
    private Set<String> positions = new HashSet<String>();
    private Listener listener;
    private String installedApps;
    /**
     * Stays -1 when init returns early, so no potential impression is ever logged. init sets it to
     * 0, and showAd logs only on the call that finds 0.
     */
    private int willShowMaybe = -1;
    /**
     * Set only in OnAdWillPresentOverlay. While it is null, showAd and hasAd always return false
     * and hideAd does nothing.
     */
    MoPubView mpv;

    public static interface Listener {
        public void adExpanded();
        public void adContracted();
    }

    public Premium() {
        init();
    }

    /**
     * Adds every token that starts with o7_ad_pos and runs on through letters, digits and
     * underscores. For "a=o7_ad_pos_main&b=1" it adds o7_ad_pos_main, and the set absorbs a
     * repeat.
     */
    final void setPositions(String nativeparams) {
        Pattern regex = Pattern.compile("(o7_ad_pos[a-zA-Z0-9_]+)");
        Matcher regexMatcher = regex.matcher(nativeparams);
        while (regexMatcher.find()) {
            positions.add(regexMatcher.group(1));
        }
    }

    /**
     * Builds the ad view only when the cached response allows it and the cooldown has passed. On
     * an early return adView stays null, so loadAd does nothing.
     */
    private void init() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        final FrameLayout premium = (FrameLayout) main.findViewById(R.id.premium);
        JSONResponse jsonResponse;

        try {
            jsonResponse = DensityUtil.loadObject(TalkingFriendsApplication.getMainProxy(),
                    "jsonResponse", JSONResponse.class);

        } catch (IOException e) {
            // A read failure is treated like a missing cache, so the defaults of a new
            // JSONResponse apply.
            jsonResponse = null;
        }

        JSONResponse result = jsonResponse;
        if (jsonResponse == null) {
            result = new JSONResponse();
        }

        countryCode = result.clientCountryCode;

        long richMedia = result.adRichMediaTimespan;
        // Outside test mode, a negative timespan disables the ad entirely.
        if (richMedia < 0 && !TalkingFriendsApplication.isAdTestMode()) {
            return;
        } else {
            long lastShown = getLastAdShown();
            long curTime = System.currentTimeMillis();
            // The timespan is in seconds and the stored time is in milliseconds. With 3600 and a
            // last expansion 1,800,000 ms ago, 1,800,000 < 3,600,000, so init stops here. Test
            // mode skips this gate.
            if (curTime - lastShown < richMedia * 1000L && !TalkingFriendsApplication.isAdTestMode()) {
                return;
            }
        }

        // Subclassed so that each native load also records the positions named in its
        // X-Nativeparams value.
        adView = new MoPubView(main) {
            @Override
            protected void loadNativeSDK(HashMap<String, String> data) {
                super.loadNativeSDK(data);
                setPositions(data.get("X-Nativeparams"));
            }
        };

        adView.setOnAdWillLoadListener(this);
        adView.setOnAdLoadedListener(this);
        adView.setOnAdFailedListener(this);
        adView.setOnAdPresentedOverlayListener(this);
        adView.setOnAdClosedListener(this);
        // Refresh stays off here and is switched off again in both load callbacks, so an ad is
        // fetched only when loadAd is called.
        adView.setAutorefreshEnabled(false);
        adView.setAdUnitId(AdConfig.AD_UNIT_ID);
        adView.setTesting(AdConfig.TESTING);

        premium.addView(adView);

        try {
            // A read failure leaves installedApps null, and getKeywords then sends only the fixed
            // keys.
            installedApps = DensityUtil.filterInstalledApps(main, DensityUtil.readString(main, "gridData"));
        } catch (IOException ignore) {}

        // Reached only when the view was built. It arms the one-time impression log in showAd.
        willShowMaybe = 0;
    }

    /**
     * Joins key:value pairs with commas. With installedApps "x,y" the result holds x:1 and y:1
     * plus the o7 keys, in HashMap order rather than insertion order. An app name equal to a fixed
     * key is overwritten by that key's value.
     */
    private String getKeywords() {
        Map<String, String> map = new HashMap<String, String>();

        if (installedApps != null) {
            String[] strings = installedApps.split(",");
            for (String s : strings) {
                map.put(s, "1");
            }
        }

        map.put("o7v", AdUrls.getVersion());
        map.put("o7lc", Locale.getDefault().getLanguage());

        MainProxy main = TalkingFriendsApplication.getMainProxy();
        map.put("o7wifi", "" + DensityUtil.isWifiConnected(main));
        map.put("o7appid", "" + main.getPackageName());
        map.put("o7uid", "" + AppUtils.getDeviceId(main));

        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            result.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
        }
        // Drops the trailing comma left by the loop.
        if (result.length() > 0) {
            result.setLength(result.length() - 1);
        }

        return result.toString();
    }

    public void loadAd() {
        if (adView != null) {
            adView.setKeywords(getKeywords());
            adView.loadAd();
        }
    }

     @Override
    public void OnAdWillLoad(MoPubView moPubView, String url) {
    }

    /**
     * After each load, refresh is switched off on the UI thread, the same as after each failure
     * below.
     */
    @Override
    public void OnAdLoaded(final MoPubView view) {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setAutorefreshEnabled(false);
            }
        });
    }

    @Override
    public void OnAdFailed(final MoPubView view) {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setAutorefreshEnabled(false);
            }
        });
    }

    @Override
    public void OnAdPresentedOverlay(final MoPubView view) {
        if (listener != null) {
            listener.adExpanded();
        }

        isExpanded = true;

        MainProxy main = TalkingFriendsApplication.getMainProxy();
        // Paired with decrementLock in OnAdClosed, which runs only while isExpanded is true.
        main.incrementLock();

        Engine.getInstance().pause();

        main.updateBackground(false);
        // The back key closes the expanded ad and is consumed. OnAdClosed later replaces this
        // handler with one that returns false.
        main.setBackKeyHandler(new BackKeyHandler() {
            @Override
            public boolean onBackPressed(MainProxy main) {
                view.hideExpandedAd();
                return true;
            }
        });

        // Stores the time that init checks against the cooldown, then calls lockAds.
        setLastAdShown();
    }
    
    /**
     * Keeps the view so that showAd, hasAd and hideAd can act on it later.
     */
    @Override
	public boolean OnAdWillPresentOverlay(MoPubView moPubView)
	{
		mpv = moPubView;
		return false;
	}

    @Override
    public void OnAdClosed(MoPubView moPubView) {
        if (isExpanded) {
            if (listener != null) {
                listener.adContracted();
            }

            MainProxy main = TalkingFriendsApplication.getMainProxy();
            main.setBackKeyHandler(new BackKeyHandler() {
                @Override
                public boolean onBackPressed(MainProxy main) {
                    return false;
                }
            });

            main.decrementLock();

            Engine.getInstance().resume();

            isExpanded = false;
        }
    }

    private void logPotentialImpression(String interstitial){
        Analytics.logEvent("InContextAdRequest", countryCode, interstitial);
    }

    /**
     * Returns true only if the expansion itself reports success. Any failed gate returns false
     * without touching the ad view.
     */
    public boolean showAd(final String kw) {
        MainProxy main = TalkingFriendsApplication.getMainProxy();

        if ( ! main.canShowInterstitialNow()) {
        	return false;
        }
        
        // Not held while waiting for the UI thread below, which may itself call in here.
        synchronized (this) {
            // The short-circuit keeps -1 from ever being incremented. From 0, the first call sees
            // 0, logs and leaves 1; later calls see 1, 2 and so on, so logging happens once per
            // instance.
            if (willShowMaybe != -1 && willShowMaybe++ == 0) {
                logPotentialImpression(kw);
            }
        }

        // The log above happens even when no ad matches this keyword.
        if ( ! (mpv != null && MainProxy.containsKeyword(kw, positions))) {
            return false;
        }
        
        // On the UI thread expand is called directly, because waiting here would block the very
        // thread the posted runnable needs.
        if (DensityUtil.isMainThread()) {
            return mpv.expand();
        } else {
            // expand on the UI thread and wait for its result
            final Lock lock = new ReentrantLock();
            final Condition condition = lock.newCondition();
            final boolean[] res = { false };
            // The lock is taken before posting, so the runnable cannot signal until await has
            // released it. This means the signal cannot be lost.
            lock.lock();
            try {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            res[0] = mpv.expand();
                            condition.signal();
                        } finally {
                            lock.unlock();
                        }
                    }
                });
                // An interrupt ends the wait early. The method then returns whatever res holds,
                // which is false unless expand already finished.
                condition.await();
            } catch (InterruptedException e) {
                // ignore
            } finally {
                lock.unlock();
            }
            return res[0];
        }
    }

    /**
     * Posts the hide to the UI thread and returns without waiting for it.
     */
    public synchronized void hideAd() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();

        if (mpv != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mpv.hideExpandedAd();
                }
            });
        }
    }

    /**
     * commit writes synchronously, so the time is stored before lockAds runs.
     */
    private void setLastAdShown() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        SharedPreferences sp = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("Premium.lastAdShown", System.currentTimeMillis());
        editor.commit();

        main.lockAds();
    }

    /**
     * Returns 0 when nothing was stored, so the first run passes the cooldown for any non-negative
     * timespan.
     */
    private long getLastAdShown() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        return main.getSharedPreferences("prefs",
                Context.MODE_PRIVATE).getLong("Premium.lastAdShown", 0);
    }

    /**
     * Applies the same gates as showAd, without the impression log or the expansion.
     */
    public boolean hasAd(String kw) {
        return TalkingFriendsApplication.getMainProxy().canShowInterstitialNow() && (
                mpv != null && MainProxy.containsKeyword(kw, positions));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
