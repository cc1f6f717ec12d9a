/*
 * Picks, orders and rotates banner Ad providers for one activity: each candidate's view loads in
 * an inactive container, and the first provider that delivers an Ad has its view moved into the
 * active container. setupAdProviders reloads the configuration, builds the provider list from a
 * fixed set, from the configured priority names or from locale defaults, and assigns normalised
 * weights. When the activity reports video enabled, it then calls start. start may first race
 * several providers in parallel to pick an initial winner, and then posts a refresher loop to a
 * shared handler thread; each cycle of that loop sorts the providers, requests Ads in order and
 * sleeps. hideAds, showAds, onPause and onResume do their work on the UI thread and steer the loop
 * through isHidden, adRefresher and signals on sleepCond.
 */
package com.ixtenix.talkingfriends.ad;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Three kinds of thread touch this object: the UI thread, the single static handler thread that
 * runs each refresher loop, and the thread doing set-up, which setupAdProviders keeps off the UI
 * thread. Child views are added and removed only inside runnables passed to
 * activity.runOnUiThread. The provider list itself is the monitor that a set-up and a refresher
 * cycle take in turn. sleepLock guards the hand-over between the loop's last identity check and
 * its sleep.
 */
public class AdManager {  
    
    /**
     * nExage
     */
    public final static String AD_PROVIDER_NEXAGE = "nexage";
    
    /**
     * Millennial Media
     */
    public final static String AD_PROVIDER_MILLENIAL_MEDIA = "MillenialMedia";
    
    /**
     * InMobi
     */
    public final static String AD_PROVIDER_INMOBI = "InMobi";

    /**
     * AdMob
     */
    public final static String AD_PROVIDER_ADMOB = "adMob";
 
    /**
     * Mobclix
     */
    public final static String AD_PROVIDER_MOBCLIX = "Mobclix";
    
    /**
     * Offline house ads
     */
    public final static String AD_PROVIDER_O7OFFLINE = "o7offline";


    /**
     * House ads
     */
    public final static String AD_PROVIDER_OUTFIT7 = "outfit7";
    
    /**
     * AdOn TaiWan
     */
    public final static String AD_PROVIDER_ADON_TW = "VponTW";
    
    /**
     * AdOn ChinaMainLang
     */
    public final static String AD_PROVIDER_ADON_CN = "VponCN";
    
    /**
     * Cauly
     */
    public final static String AD_PROVIDER_CAULY = "cauly";
    
    /**
     * YouMi
     */
    public final static String AD_PROVIDER_YOUMI = "youmi";
    
    
    /**
     * SmartMad
     */
    public final static String AD_PROVIDER_SMARTMAD = "madhouse";
    
    /**
     * DoMob
     */
    public final static String AD_PROVIDER_DOMOB = "domob";
    
    /**
     * MoPub
     */
    public final static String AD_PROVIDER_MOPUB = "mopub";
    
    /**
     * Ad configuration as produced by setup(); a fresh instance carries the defaults used when
     * nothing is loaded. adRefreshInterval and adLoadTimeout stay in seconds and are copied into
     * the static millisecond fields, while adParallelWaitTime is converted in place.
     */
    public static class JSONResponse {
    
    	/**
    	 * Weights by position: entry i belongs to adProviders.get(i) once set-up has built that
    	 * list; setupWeights pads missing entries with 0, and a 0 entry stays out of both the sum
    	 * and the minimum.
    	 */
    	public List<Integer> adProviderWeights = new ArrayList<Integer>(); 
    	
    	/**
    	 * Provider names in the order to try them, used only when
    	 * TalkingFriendsApplication.isAdsEnabled() is false, since otherwise the fixed list fills
    	 * adProviders first; names match ignoring case, except entries starting with "outfit7",
    	 * and unknown names are skipped.
    	 */
    	public List<String> adProviderPriority = new ArrayList<String>();

        /**
         * Seconds between refresh cycles after an Ad was shown; setup() stores it times 1000 in
         * AD_REFRESH_INTERVAL, so the default 30 becomes 30000 ms.
         */
        public long adRefreshInterval = 30;
        /**
         * Seconds; setup() copies it times 1000 into AD_REFRESH_TIMEOUT, so the default gives
         * 10000 ms.
         */
        public long adLoadTimeout = 10;
        /**
         * Total budget for the parallel initial request, shared by all polls and measured from the
         * moment waiting begins.
         */
        public long adParallelWaitTime = 10;
        /**
         * Any value below 2, after clamping to the number of providers, skips the parallel initial
         * request.
         */
        public int adParallelRequests = 1;

        /**
         * Read by Premium: the client's country and the seconds between two rich-media ads (below
         * 0: none).
         */
        public String clientCountryCode;
        public long adRichMediaTimespan;

    }
    
    /**
     * Ad Manager thread interval between refreshing sequences (in milliseconds, default 30 sec).
     */
    static long AD_REFRESH_INTERVAL = 30000L;

    /**
     * Value in milliseconds, allowing individual Ad Providers to load their respective Ads. (default 10 sec).
     */
    public static long AD_REFRESH_TIMEOUT = 10000L;
    
    /**
     * Wait in milliseconds before the next cycle when no Ad Provider delivered an Ad (5 sec).
     */
    private final static long NO_WORKING_AD_PROVIDER_REFRESH_INTERVAL  = 5000L;

    /**
     * Ad configuration.
     */
    private AdManager.JSONResponse jsonResponse;

    /**
     * Registered Ad Providers by name.
     */
    Map<String, AdProvider> registeredProviders;
    
    /**
     * Array of Ad Providers.
     */
    List<AdProvider> adProviders;
    
    /**
     * Current Ad Provider.
     */
    AdProvider currAdProvider;
    
    /**
     * First invocation goes to this <code>AdProvider</code>.
     */
    AdProvider initialAdProvider;
    
    /**
     * Default LayoutParams for adViews
     */
    RelativeLayout.LayoutParams defLayoutParams;
    
    /**
     * Ad size in density-independent units, cached by getAdWidthLP and getAdHeightLP once
     * positive; 0 means not measured yet or measured as 0, so the next call measures again.
     */
    private int adWidthLP;
    private int adHeightLP;
    
    /**
     * Ad size in pixels, cached the same way by getAdWidthPX and getAdHeightPX.
     */
    private int adWidthPX;
    private int adHeightPX;

    // Ad Provider classes already tried in the current round
    static Set<Class> lastAdProviders;

    /**
     * Condition for thread synchronization
     */
    Lock sleepLock = new ReentrantLock();
    /**
     * Signalled by hideAds, by onPause, and by showAds only after a failed setVisibility, to cut a
     * refresher's sleep short; the refresher awaits it under sleepLock and only after checking
     * that it is still adRefresher.
     */
    Condition sleepCond = sleepLock.newCondition();

    /**
     * Layout ids of the container that shows the current Ad and of the one where candidates load
     * before being shown; both are looked up with activity.findViewById on each use.
     */
    int idActiveAd;
    int idInactiveAd;

    /**
     * Current cycle through the list of Ad Providers.
     */
    int nCycle;
    
    /**
     * Whether Ads are currently being hidden.
     */
    boolean isHidden = true;

    /**
     * Ad Manager thread.
     */
    Thread adRefresher;

    private final static String TAG = AdManager.class.getName();

    /**
     * Activity that hosts the Ad views.
     */
    public MainProxy activity;

    /**
     * One looper thread for every AdManager in the process: each refresher loop is posted here, so
     * a loop that is still running holds back any later posted one until it returns.
     */
    private final static HandlerThread handlerThread = new HandlerThread("AdManagerHandlerThread");
    static {
        // Started here so that the looper exists when the handler field below is built; static
        // initialisers run in text order, and getLooper() of an unstarted HandlerThread yields
        // null.
        handlerThread.start();
        // Static, so a provider class tried under one AdManager is also skipped under another
        // until the set is replaced.
        lastAdProviders = new HashSet<Class>();
    }

    private final static Handler handler = new Handler(handlerThread.getLooper());

    /**
     * Holds the class loader and the AdManager whose activity, and the AdManager itself, are
     * passed to each provider it creates.
     */
    static class AdProviderLoader {
        protected ClassLoader loader;
        private final AdManager adManager;
        
        public AdProviderLoader(final AdManager adManager) {
        	this.loader = AdProviderLoader.class.getClassLoader();
        	this.adManager = adManager;
        }
        
        /**
         * Creates a provider from its class name; any Throwable along the way, including a missing
         * class or a failing constructor, yields null.
         */
        public AdProvider loadAdProvider(String path) {
        	try {
        		Class adProviderClass = loader.loadClass(path);
        		// getConstructor finds only a public constructor with exactly these two parameter
        		// types.
        		Constructor ctor = adProviderClass.getConstructor(new Class[]{MainProxy.class, AdManager.class});
        		return (AdProvider) ctor.newInstance(new Object[]{adManager.activity, adManager});
        	} catch (Throwable e) {
        	}
        	return null;
        }
    }
    
    /**
     * Measures the active Ad container against the display size and converts its width to
     * density-independent units, e.g. 480 px at density 1.5 gives 320. An IllegalStateException
     * from measure returns 0 without caching, so a later call measures again.
     */
    public int getAdWidthLP() {
        if (adWidthLP > 0) return adWidthLP;

        Display display = activity.getWindowManager().getDefaultDisplay();
        View view = activity.findViewById(R.id.activead);
        try {
            view.measure (display.getWidth(), display.getHeight());
        }
        catch (IllegalStateException e) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        adWidthLP = Math.round(view.getMeasuredWidth() / metrics.density);
        return adWidthLP;
    }

    /**
     * Same as getAdWidthLP for the height; the two caches fill independently, so each getter
     * measures on its own first call.
     */
    public int getAdHeightLP() {
        if (adHeightLP > 0) return adHeightLP;

        Display display = activity.getWindowManager().getDefaultDisplay();
        View view = activity.findViewById(R.id.activead);
        try {
            view.measure(display.getWidth(), display.getHeight());
        }
        catch (IllegalStateException e) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        adHeightLP = Math.round(view.getMeasuredHeight() / metrics.density);
        return adHeightLP;
    }
    
    /**
     * Pixel width of the measured active container, cached once positive; unlike the LP getters,
     * it lets any exception from measure reach the caller.
     */
    public int getAdWidthPX() {
    	if (adWidthPX > 0) return adWidthPX;
    	
	    Display display = activity.getWindowManager().getDefaultDisplay();
	    View view = activity.findViewById(R.id.activead);
    	view.measure(display.getWidth(), display.getHeight());
    	adWidthPX = view.getMeasuredWidth();
    	return adWidthPX;
    }
    
    /**
     * Pixel height, measured and cached like getAdWidthPX.
     */
    public int getAdHeightPX() {
    	if (adHeightPX > 0) return adHeightPX;
    	
    	Display display = activity.getWindowManager().getDefaultDisplay();
    	View view = activity.findViewById(R.id.activead);
    	view.measure(display.getWidth(), display.getHeight());
    	adHeightPX = view.getMeasuredHeight();
    	return adHeightPX;
    }
    
    /**
     * Runs at the start of each set-up, so every set-up reads the configuration again and
     * re-derives the timing values from it.
     */
    private void setup() {
        try {
            // An IOException leaves jsonResponse holding whatever it held before, which is null on
            // the first set-up and is then replaced by defaults below.
            jsonResponse = DensityUtil.loadObject(activity, "jsonResponse",  AdManager.JSONResponse.class);
        } catch (IOException te) {
        }

        if (jsonResponse == null) {
            jsonResponse = new AdManager.JSONResponse();
        }

        // Seconds to milliseconds, e.g. 30 becomes 30000; these statics are shared by every
        // AdManager.
        AD_REFRESH_INTERVAL = jsonResponse.adRefreshInterval * 1000;
        AD_REFRESH_TIMEOUT = jsonResponse.adLoadTimeout * 1000;
        // Converted in place, unlike the two values above, so this object holds milliseconds when
        // startInitialReq reads it.
        jsonResponse.adParallelWaitTime = jsonResponse.adParallelWaitTime * 1000;
    }

    /**
     * Races the first N sorted providers and records the first one that loads an Ad as
     * initialAdProvider, so the refresher can show it without requesting again. Each raced view
     * first moves to the inactive container on the UI thread; then N tasks call requestFreshAd on
     * a pool; afterwards every view except the winner's is taken out of that container. With no
     * winner in time, nothing is recorded.
     */
    private void startInitialReq() {
        if (adProviders.isEmpty()) {
            return;
        }

        final int adParallelRequests;
        // N is the configured count, capped at the number of providers. Example: 3 requested with 2
        // providers gives 2.
        if (jsonResponse.adParallelRequests > adProviders.size()) {
            adParallelRequests = adProviders.size();
        } else {
            adParallelRequests = jsonResponse.adParallelRequests;
        }

        // With fewer than two candidates there is nothing to race; the refresher then picks the
        // first provider itself.
        if (adParallelRequests < 2) {
            return;
        }
        
        final List<AdProvider> providerList = new ArrayList<AdProvider>();
        // Sorts adProviders, resetting quotas if all are spent, so the raced providers are the
        // first N in the current order.
        adProviderCycle();
        
        final Lock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        // The caller holds lock while posting, and the UI runnable must take the same lock before
        // it signals, so it cannot signal until await() below has released the lock and the signal
        // is never missed. On the UI thread runOnUiThread runs the runnable at once, the reentrant
        // lock lets it in, and the await is skipped.
        lock.lock();
        try {
            activity.runOnUiThread(new Runnable() {
                /**
                 * {@inheritDoc}
                 */
                public void run() {
                    lock.lock();
                    try {
                        // Let the first providers load their Ads in the inactive container.
                        ViewGroup inactiveAd = (ViewGroup) activity.findViewById(idInactiveAd);
                        for (int i = 0; i < adParallelRequests; i++) {
                            // Each view leaves any earlier parent first, because addView on a view
                            // that already has a parent throws IllegalStateException.
                            final View adView = adProviders.get(i).getAdView();
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            if (parent != null) {
                                parent.removeView(adView);
                            }
                            inactiveAd.addView(adView);
                        }

                    } finally {
                        condition.signal();
                        lock.unlock();
                    }
                }
            });

            if (!DensityUtil.isMainThread()) {
                try {
                    condition.await();
                } catch (InterruptedException e) {
                }
            }
        } finally {
            lock.unlock();
        }

        // Parallel request of one Ad Provider.
        class ParallelRequest implements Runnable {
            /**
             * succeeded is read only after its future has completed.
             */
            final AdProvider provider;
            boolean succeeded;

            ParallelRequest(AdProvider provider) {
                this.provider = provider;
            }

            public void run() {
                succeeded = provider.requestFreshAd();
            }
        }

        // A new cached pool for each race; the completion service hands back futures in the order
        // the requests finish, not the order submitted.
        final CompletionService<ParallelRequest> service = new ExecutorCompletionService<ParallelRequest>(Executors.newCachedThreadPool());
        for (int i = 0; i < adParallelRequests; i++) {
            final AdProvider adProvider = adProviders.get(i);
            final ParallelRequest task = new ParallelRequest(adProvider);
            // submit(task, task) makes each future's result the task itself, so the finished
            // request and its provider come straight from future.get().
            service.submit(task, task);
        }
        try {
            // prev is set once, so diff is the time since waiting began and the whole loop shares
            // one budget: with 10000 ms and a first failure after 4000 ms, the next poll waits at
            // most 6000 ms.
            long prev = System.currentTimeMillis();
            for (int i = 0; i < adParallelRequests; i++) {
                final long now = System.currentTimeMillis();
                final long diff = now - prev;
                if (diff >= jsonResponse.adParallelWaitTime) {
                    break;
                }
                // poll returns null on timeout, which uses up one of the N iterations without a
                // result.
                final Future<ParallelRequest> future = service.poll(jsonResponse.adParallelWaitTime - diff, TimeUnit.MILLISECONDS);
                if (future != null) {
                    final ParallelRequest request = future.get();
                    // The first success wins; a failure only lets the loop wait for the next
                    // finisher. Requests still running are not cancelled by the break and go on in
                    // the pool.
                    if (request.succeeded) {
                        initialAdProvider = request.provider;
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }

        // Same lock hand-over as above, this time to take the losers' views out of the inactive
        // container.
        lock.lock();
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    lock.lock();
                    try {
                        // Remove the Ads of the providers that did not win.
                        ViewGroup inactiveAd = (ViewGroup) activity.findViewById(idInactiveAd);
                        // Walks the whole list, not just the raced providers, but removes only
                        // views that are children of the inactive container.
                        for (AdProvider provider : adProviders) {
                            if (provider == initialAdProvider) {
                                continue;
                            }
                            final View adView = provider.getAdView();
                            if (inactiveAd.indexOfChild(adView) >= 0) {
                                inactiveAd.removeView(adView);
                            }
                        }
                    } finally {
                        condition.signal();
                        lock.unlock();
                    }
                }
            });

            if (!DensityUtil.isMainThread()) {
                try {
                    condition.await();
                } catch (InterruptedException e) {
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Constructor
     * @param activity registered activity
     * @param idActiveAd id in Application for ActiveAd
     * @param idInactiveAd id in Application for InactiveAd
     */
	public AdManager(MainProxy activity, int idActiveAd, int idInactiveAd) {
        // Only stores the activity and the ids; providers, configuration and the refresher all
        // come later from setupAdProviders.
        this.activity = activity;
        this.idActiveAd = idActiveAd;
        this.idInactiveAd = idInactiveAd;
        registeredProviders = new HashMap<String, AdProvider>();
    }

    /**
     * From the UI thread it re-enters itself on a new thread and returns at once, so a UI caller
     * cannot rely on the set-up having finished.
     */
    public void setupAdProviders(final String readGrid, final boolean onStart) {
        // On the UI thread this would wait for a refresher, or for a set-up in progress, that waits
        // for the UI thread. So the check comes before the lock is taken.
        if (DensityUtil.isMainThread()) {
            new Thread() {
                public void run() {
                    setupAdProviders(readGrid, onStart);
                }
            }.start();
            return;
        }
        doSetupAdProviders(readGrid, onStart);
    }

    /**
     * The set-up itself, off the UI thread and one at a time.
     */
    private synchronized void doSetupAdProviders(String readGrid, boolean onStart) {
        // Configuration comes first, because the static intervals and the parallel wait time feed
        // the refresher that start() creates further down.
        setup();
        
        // The list object is created once and afterwards only cleared and refilled, so refresher
        // loops and later set-ups lock the same monitor.
        if (adProviders == null) {
            adProviders = new ArrayList<AdProvider>();
        }
        final List<AdProvider> providers = adProviders;
        // Holding the list's monitor keeps a refresher cycle from walking the list while it is
        // cleared and rebuilt; a cycle already in progress finishes first.
        synchronized (adProviders) {
            // Stops the running refresher before the list changes; off the UI thread this waits
            // until the UI thread has cleared adRefresher, so the old loop leaves at its next
            // identity check.
            onPause();
            
            adProviders.clear();
            // A winner of an earlier parallel request may not be in the new list.
            initialAdProvider = null;

            // When isAdsEnabled() is true, every known provider is added in this fixed order and
            // the priority list is not read. Each provider is created once and kept in
            // registeredProviders, so later set-ups reuse the same instances and views.
            if (TalkingFriendsApplication.isAdsEnabled()) {

                AdProvider adProvider = registeredProviders.get(AD_PROVIDER_NEXAGE);
                if (adProvider == null) {
                    adProvider = new NexageAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_NEXAGE, adProvider);
                }

                adProviders.add(adProvider);

                adProvider = registeredProviders.get(AD_PROVIDER_MILLENIAL_MEDIA);
                if (adProvider == null) {
                    adProvider = new MMAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_MILLENIAL_MEDIA, adProvider);
                }
                adProviders.add(adProvider);

                adProvider = registeredProviders.get(AD_PROVIDER_INMOBI);
                if (adProvider == null) {
                    adProvider = new InMobiAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_INMOBI, adProvider);
                }
                adProviders.add(adProvider);

                adProvider = registeredProviders.get(AD_PROVIDER_ADMOB);
                if (adProvider == null) {
                    adProvider = new AmAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADMOB, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_MOBCLIX);
                if (adProvider == null) {
                	adProvider = new MobclixAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_MOBCLIX, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_O7OFFLINE);
                if (adProvider == null) {
                	adProvider = new O7OffLineAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_O7OFFLINE, adProvider);
                }
                adProviders.add(adProvider);
                
                
                adProvider = registeredProviders.get(AD_PROVIDER_ADON_TW);
                if (adProvider == null) {
                	adProvider = new AdOnTWAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_TW, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_ADON_CN);
                if (adProvider == null) {
                	adProvider = new AdOnCNAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_CN, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_CAULY);
                // A CaulyAdProvider whose constructor throws IllegalArgumentException is neither
                // registered nor added, and creation is tried again on the next set-up.
                try{
	                if (adProvider == null) {
	                	adProvider = new CaulyAdProvider(activity, this);
	                    registeredProviders.put(AD_PROVIDER_CAULY, adProvider);
	                }
	                adProviders.add(adProvider);
                }catch(IllegalArgumentException e) {
				}
                
                adProvider = registeredProviders.get(AD_PROVIDER_YOUMI);
                if (adProvider == null) {
                	// On a failed load null is stored, which get() cannot tell apart from absent,
                	// so loading is retried on each set-up and the provider is simply left out.
                	adProvider = new AdProviderLoader(this).loadAdProvider("com.ixtenix.talkingfriends.ad.YouMiAdProvider");
                    registeredProviders.put(AD_PROVIDER_YOUMI, adProvider);
                }

                if (adProvider != null) {
                    adProviders.add(adProvider);
                }
              
                adProvider = registeredProviders.get(AD_PROVIDER_SMARTMAD);
                if (adProvider == null) {
                	adProvider = new SmartMadProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_SMARTMAD, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_DOMOB);
                if (adProvider == null) {
                	adProvider = new DoMobAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_DOMOB, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_MOPUB);
                if (adProvider == null) {
                	adProvider = new MoPubAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_MOPUB, adProvider);
                }
                adProviders.add(adProvider);
            }

            // providers is the same list as adProviders, so it is non-empty here only when the
            // fixed block above ran; in that case set-up ends without reading the priority list.
            if (!providers.isEmpty()) {
                setupWeights();

                // Refreshing starts only when the activity reports video enabled; otherwise the
                // list is ready but no refresher exists, and showAds does nothing.
                if(activity.isVideoEnabled()) {
                    start();
                }
                return;
            }

            try {
                AdProvider provider;

                // Each recognised name appends its shared instance, so a name listed twice puts
                // that instance in the list twice and it comes up twice in each cycle's walk. Any
                // exception ends this walk but keeps the providers added so far.
                for (String s : jsonResponse.adProviderPriority) {
                    if (AdManager.AD_PROVIDER_NEXAGE.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_NEXAGE);
                        if (provider == null) {
                            provider = new NexageAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_NEXAGE, provider);
                        }
                        providers.add(provider);
                        continue;
                    } 
                    else if(AdManager.AD_PROVIDER_ADMOB.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_ADMOB);
                        if (provider == null) {
                            provider = new AmAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_ADMOB, provider);
                        }
                        providers.add(provider);
                        continue;
                    } 
                    else if(AdManager.AD_PROVIDER_MOBCLIX.equalsIgnoreCase(s)) {
                        // Below Froyo a Mobclix entry runs off the end of the chain without a
                        // continue and adds nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            provider = registeredProviders.get(AD_PROVIDER_MOBCLIX);
                            if (provider == null) {
                                provider = new MobclixAdProvider(activity, this);
                                registeredProviders.put(AD_PROVIDER_MOBCLIX, provider);
                            }
                            providers.add(provider);
                            continue;
                        }
                    } 
                    else if(AdManager.AD_PROVIDER_INMOBI.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_INMOBI);
                        if (provider == null) {
                            provider = new InMobiAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_INMOBI, provider);
                        }
                        providers.add(provider);
                        continue;
                    } 
                    else if(AdManager.AD_PROVIDER_MILLENIAL_MEDIA.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_MILLENIAL_MEDIA);
                        if (provider == null) {
                            provider = new MMAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_MILLENIAL_MEDIA, provider);
                        }
                        providers.add(provider);
                        continue;
                    } 
                    else if(AdManager.AD_PROVIDER_O7OFFLINE.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_O7OFFLINE);
                        if (provider == null) {
                            provider = new O7OffLineAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_O7OFFLINE, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                    else if(s.startsWith(AdManager.AD_PROVIDER_OUTFIT7)) {
                        try{
                            int index = s.indexOf(":");
                            boolean isDemoAd = s.substring(0,index).endsWith("p"); 
                            String campaignId = s.substring(index+1);
                            provider = registeredProviders.get(AD_PROVIDER_OUTFIT7);
                            // Only the first outfit7 entry ever creates the instance; later
                            // entries and later set-ups reuse it, even with another campaign id.
                            if (provider == null) {
                                provider = new O7AdProvider(activity, campaignId, isDemoAd, this);
                                registeredProviders.put(AD_PROVIDER_OUTFIT7, provider);
                            }
                            providers.add(provider);
                            
                        }catch(RuntimeException e) {
                        }
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_ADON_TW.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_ADON_TW);
                        if (provider == null) {
                            provider = new AdOnTWAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_ADON_TW, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_ADON_CN.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_ADON_CN);
                        if (provider == null) {
                            provider = new AdOnCNAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_ADON_CN, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_CAULY.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_CAULY);
                        try{
                            if (provider == null) {
                                provider = new CaulyAdProvider(activity, this);
                                registeredProviders.put(AD_PROVIDER_CAULY, provider);
                            }
                            providers.add(provider);
                        }catch(IllegalArgumentException e) {
                        }
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_YOUMI.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_YOUMI);
                        if (provider == null) {
                            provider = new AdProviderLoader(this).loadAdProvider("com.ixtenix.talkingfriends.ad.YouMiAdProvider");
                            registeredProviders.put(AD_PROVIDER_YOUMI, provider);
                        }
                        if (provider != null) {
                            providers.add(provider);
                        }
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_SMARTMAD.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_SMARTMAD);
                        
                        if (provider == null) {
                            provider = new SmartMadProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_SMARTMAD, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_DOMOB.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_DOMOB);
                        
                        if (provider == null) {
                            provider = new DoMobAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_DOMOB, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                    else if(AdManager.AD_PROVIDER_MOPUB.equalsIgnoreCase(s)) {
                        provider = registeredProviders.get(AD_PROVIDER_MOPUB);
                        
                        if (provider == null) {
                            provider = new MoPubAdProvider(activity, this);
                            registeredProviders.put(AD_PROVIDER_MOPUB, provider);
                        }
                        providers.add(provider);
                        continue;
                    }
                }
            } catch (Exception e) {
            }
            
            // An empty priority list, or one with no usable name, falls back to locale-based
            // defaults.
            if (providers.isEmpty()) {
                setupDefaultAdProviders();
            }
            
            // The offline provider is appended last in every set-up that reaches this point, even
            // when the priority list already named it.
            AdProvider provider = registeredProviders.get(AD_PROVIDER_O7OFFLINE);
            if (provider == null) {
                provider = new O7OffLineAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_O7OFFLINE, provider);
            }
            adProviders.add(provider);
        }
        // Weights are assigned only once the list is final, because they are matched to providers
        // by index.
        setupWeights();
        
        if(activity.isVideoEnabled()) {
        	start();
        }
    }

    /**
     * Pads the weights with zeros so that index i is valid for each provider; a longer weight list
     * is kept as it is.
     */
    private void ensureWeightsSize() {
        while (jsonResponse.adProviderWeights.size() < adProviders.size()) {
            jsonResponse.adProviderWeights.add(Integer.valueOf(0));
        }
    }

    /**
     * Turns the weights into shares of the sum of nonzero weights and gives each provider the
     * smallest nonzero share as its delta. Example: weights 3, 1, 0 give shares 0.75, 0.25 and 0,
     * and every delta is 0.25. Entries beyond the number of providers still count in the sum and
     * the minimum.
     */
    private void setupWeights() {
        ensureWeightsSize();

        int weightsSum = 0;
        int weightsMin = 0;
        for (Integer w : jsonResponse.adProviderWeights) {
            if (w == 0) {
                continue;
            }
            weightsSum += w;
            // weightsMin of 0 means no nonzero weight seen yet, so the first nonzero weight sets
            // it.
            if (weightsMin == 0 || w < weightsMin) {
                weightsMin = w;
            }
        }

        // Without any nonzero weight every share is 0 (not 0/0): the providers keep list order.
        if (weightsSum == 0) {
            weightsSum = 1;
        }
        for (int i = 0; i < adProviders.size(); i++) {
            adProviders.get(i).setWeight(jsonResponse.adProviderWeights.get(i) / (float) weightsSum);
            // With no nonzero weight, weightsMin is 0 and every delta is 0 as well.
            adProviders.get(i).setWeightDelta(weightsMin / (float) weightsSum);
        }
    }

    /**
     * Builds a list from the default locale. For language zh with country CN the order is
     * AD_PROVIDER_ADON_CN, AD_PROVIDER_ADON_TW, AD_PROVIDER_ADMOB, AD_PROVIDER_INMOBI,
     * AD_PROVIDER_MILLENIAL_MEDIA, AD_PROVIDER_MOBCLIX, and then ADON_TW and ADON_CN again,
     * because those two are appended for every locale.
     */
    private void setupDefaultAdProviders() {
        final String language = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();

        // Language zh with a country other than CN or TW adds nothing in this block.
        if ("zh".equalsIgnoreCase(language)) {
            if ("CN".equalsIgnoreCase(country)) {
                AdProvider adProvider = registeredProviders.get(AD_PROVIDER_ADON_CN);
                if (adProvider == null) {
                	adProvider = new AdOnCNAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_CN, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_ADON_TW);
                if (adProvider == null) {
                	adProvider = new AdOnTWAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_TW, adProvider);
                }
                adProviders.add(adProvider);
            } else if ("TW".equalsIgnoreCase(country)) {
            	AdProvider adProvider = registeredProviders.get(AD_PROVIDER_ADON_TW);
                if (adProvider == null) {
                	adProvider = new AdOnTWAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_TW, adProvider);
                }
                adProviders.add(adProvider);
                
                adProvider = registeredProviders.get(AD_PROVIDER_ADON_CN);
                if (adProvider == null) {
                	adProvider = new AdOnCNAdProvider(activity, this);
                    registeredProviders.put(AD_PROVIDER_ADON_CN, adProvider);
                }
                adProviders.add(adProvider);
            }
        }
        
        AdProvider adProvider;
        // Country alone decides this block, whatever the language; other countries get the same
        // four providers with INMOBI first and ADMOB third.
        if (country.equalsIgnoreCase("CN") || country.equalsIgnoreCase("KR")) {
        	adProvider = registeredProviders.get(AD_PROVIDER_ADMOB);
            if (adProvider == null) {
            	adProvider = new AmAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_ADMOB, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_INMOBI);
            if (adProvider == null) {
            	adProvider = new InMobiAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_INMOBI, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_MILLENIAL_MEDIA);
            if (adProvider == null) {
            	adProvider = new MMAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_MILLENIAL_MEDIA, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_MOBCLIX);
            if (adProvider == null) {
                adProvider = new MobclixAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_MOBCLIX, adProvider);
            }
            adProviders.add(adProvider);
            
        } else {
        	adProvider = registeredProviders.get(AD_PROVIDER_INMOBI);
            if (adProvider == null) {
            	adProvider = new InMobiAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_INMOBI, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_MILLENIAL_MEDIA);
            if (adProvider == null) {
            	adProvider = new MMAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_MILLENIAL_MEDIA, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_ADMOB);
            if (adProvider == null) {
            	adProvider = new AmAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_ADMOB, adProvider);
            }
            adProviders.add(adProvider);
            
            adProvider = registeredProviders.get(AD_PROVIDER_MOBCLIX);
            if (adProvider == null) {
            	adProvider = new MobclixAdProvider(activity, this);
                registeredProviders.put(AD_PROVIDER_MOBCLIX, adProvider);
            }
            adProviders.add(adProvider);
            
        }

        adProvider = registeredProviders.get(AD_PROVIDER_ADON_TW);
        if (adProvider == null) {
        	adProvider = new AdOnTWAdProvider(activity, this);
            registeredProviders.put(AD_PROVIDER_ADON_TW, adProvider);
        }
        adProviders.add(adProvider);
        
        adProvider = registeredProviders.get(AD_PROVIDER_ADON_CN);
        if (adProvider == null) {
        	adProvider = new AdOnCNAdProvider(activity, this);
            registeredProviders.put(AD_PROVIDER_ADON_CN, adProvider);
        }
        adProviders.add(adProvider);
    }
    
    /**
     * Resets every show quota once all providers have spent theirs, then sorts by AdProvider's own
     * ordering. An empty list counts as all spent and stays empty; an instance listed twice counts
     * twice.
     */
    final void adProviderCycle() {
		int numberOfMaxedProviders = 0;
		for(AdProvider provider : adProviders) {
			if(provider.isShowQuotaSpent()) {
				numberOfMaxedProviders ++;
			}
		}
		
		if(numberOfMaxedProviders == adProviders.size()) {
			
			for(AdProvider provider : adProviders) {
				provider.resetShowQuota();
			}
		}
		
		Collections.sort(adProviders);
	}

    /**
     * Incremented at the start of each refresher cycle, including cycles that end at once because
     * the Ads are hidden, and set back to 0 by newSession().
     */
    int getNCycle() {
        return nCycle;
    }
    
    /**
     * Counts start() calls across all AdManagers in the process; only the first such call runs
     * startInitialReq, since nothing here lowers the count.
     */
    private static int nRunning;
    
    /**
     * Called when a new session is started
     */
    public void newSession() {
		nCycle = 0;
	}

    /**
     * Start refreshing of the Ads.
     */
    final void start() {
        // Without a set-up there is no list, and start does nothing.
        if (adProviders != null) {
            if (nRunning++ == 0) {
                // Runs on the thread calling start, which blocks for up to the parallel wait
                // budget plus two UI round trips before the refresher is posted.
                startInitialReq();
            }

            // The Thread object serves only as a Runnable and an identity token: it is posted to
            // the shared handler thread and never started, and its loop goes on only while
            // adRefresher still points at it.
            adRefresher = new Thread(AdManager.handlerThread.getName()) {
                /**
                 * {@inheritDoc}
                 */
                public void run() {

                    // Looked up once per loop on the handler thread; changes to these containers
                    // are still posted to the UI thread.
                    final ViewGroup inactiveAd = (ViewGroup) activity.findViewById(idInactiveAd);
                    final ViewGroup activeAd = (ViewGroup) activity.findViewById(idActiveAd);
                    
                    // The first refresher keeps the active container's layout params; later ones
                    // leave that first value in place.
                    if(defLayoutParams == null) {
                    	defLayoutParams = (RelativeLayout.LayoutParams) activeAd.getLayoutParams();
                    }

                    // Runs on the handler thread. View changes below are posted to the UI thread.
                    // A refresher started after its activity paused (a set-up that ended after
                    // onPause()) ends here too, so it does not hold the shared looper.
                    while (this == adRefresher && !activity.isPaused()) {
                        boolean requested = false;

                        // The whole walk holds the list's monitor, so a set-up waits for it to
                        // end; the sleep further down is outside it, so a set-up can take the list
                        // while the loop waits.
                        synchronized (adProviders) {
                            // Go through AdProviders, one per cycle, until one of them
                            // provides a new Ad.
                        	adProviderCycle();
                        	++nCycle;
                        	
                        	// Built fresh each cycle, so the count is 1 for a provider listed once
                        	// and 2 at the second entry of one listed twice; it is passed on
                        	// through setNInvocations.
                        	Map<AdProvider, Integer> invocations = new HashMap<AdProvider, Integer>();

                            for (Iterator i = adProviders.iterator(); i.hasNext(); ) {
                                final AdProvider adProvider = (AdProvider) i.next();
                                Integer ni;
                                boolean isFirstProvider = false; 
                                
                                // start with the winner of the parallel initial request, if any
                            	if (initialAdProvider != null) {
                                    // Until the initial winner is reached, every other provider is
                                    // skipped. The field is cleared once the winner is reached while
                                    // shown, so its Ad is not lost to a hidden cycle.
                                    if (adProvider == initialAdProvider) {
                                    	isFirstProvider = true;
                                    	if (!isHidden) initialAdProvider = null;
                                    } else {
                                        continue;
                                    }
                                }
                                ni = invocations.get(adProvider);
                                if (ni == null) ni = Integer.valueOf(0);
                                ni = new Integer(ni.intValue() + 1);
                                invocations.put(adProvider, ni);
                                // While hidden, the walk stops after counting the first eligible
                                // provider, so nothing is requested and the cycle falls through to
                                // the short sleep.
                                if (isHidden) {
                                    break;
                                }
                                // Set-up or onPause replaced adRefresher, so this loop ends
                                // without touching any view.
                                if (this != adRefresher) {
                                    return;
                                }
                                // When isAdsEnabled() is true, a class tried since lastAdProviders
                                // was last replaced is skipped, so successive cycles rotate
                                // through the classes; the set is replaced only after a shown
                                // cycle in which nothing was requested.
                                if (TalkingFriendsApplication.isAdsEnabled() &&
                                    lastAdProviders.contains(adProvider.getClass())) {
                                    continue;
                                }
                                
                                final View adView = adProvider.getAdView();

                                final Lock lock = new ReentrantLock();
                                final Condition condition = lock.newCondition();

                                // A view not yet in the active container is placed before the
                                // request: directly into the active container for providers that
                                // must run in the foreground, otherwise into the inactive one. The
                                // loop holds lock while posting, so the UI runnable cannot signal
                                // before await() has released it.
                                if(activeAd.indexOfChild(adView) < 0) {
                                	lock.lock();
                                    try {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                lock.lock();
                                                try {
                                                    ViewGroup parent = (ViewGroup) adView.getParent();
                                                    if (adProvider.mustRunInForeground()) {
                                                    	// Foreground providers replace whatever the active
                                                    	// container shows, before their Ad has loaded.
                                                    	activeAd.removeAllViews();
                                                    	activeAd.addView(adView);
                                                        adProvider.onAddView(AdManager.this);
                                                    } else {
                                                        // Load the Ad in the inactive container.
                                                        if (parent != null) {
                                                            parent.removeView(adView);
                                                        }
                                                        inactiveAd.addView(adView);
                                                    }
                                                    condition.signal();
                                                } finally {
                                                    lock.unlock();
                                                }
                                            }
                                        });

                                        try {
                                            condition.await();
                                        } catch (InterruptedException e) {
                                        }
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                
                                showMsg("Try ad " + adProvider.getClass().getSimpleName());
                                // Recorded before the request, so a class counts as tried whether
                                // or not it delivers.
                                lastAdProviders.add(adProvider.getClass());
                                adProvider.setNInvocations(ni.intValue());

                                // The winner of the parallel initial request has already loaded its Ad.
                                boolean haveNew = true;
                                if (!isFirstProvider) {
                                	
                                    haveNew = adProvider.requestFreshAd();
                                }
                                
                                if (!haveNew) {
                                    // If there is no new Ad,
                                    // then remove AdView from the parent for inactive Ads.
                                    showMsg("Failed ad " + adProvider.getClass().getSimpleName());
                                    // Removal is posted and not awaited; a NullPointerException
                                    // there is rethrown with the provider's class name in its
                                    // message.
                                    if (inactiveAd.indexOfChild(adView) >= 0) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    inactiveAd.removeView(adView);
                                                } catch (NullPointerException e) {
                                                    NullPointerException npe = new NullPointerException("NPE, provider = " + adProvider.getClass().getName());
                                                    npe.initCause(e);
                                                    throw npe;
                                                }
                                            }
                                        });
                                    }
                                    continue;
                                }
                                showMsg("Loaded ad " + adProvider.getClass().getSimpleName());

                                // Remove the AdView from the inactive Ad container.
                                if (inactiveAd.indexOfChild(adView) >= 0) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            inactiveAd.removeView(adView);
                                        }
                                    });
                                }
                                // Checked again after the request, which may take long, so a loop
                                // replaced in the meantime does not put its view into the active
                                // container.
                                if (this != adRefresher) {
                                    return;
                                }

                                // A view that is already in the active container, as with a
                                // foreground provider, is not moved again.
                                if (activeAd.indexOfChild(adView) == -1) {
                                    if (currAdProvider != null) {
                                        // The previous provider gets removeAdView on this loop
                                        // thread before its view is detached on the UI thread.
                                        currAdProvider.removeAdView();
                                    }

                                    // Only the first child is removed; posts from this thread run
                                    // on the UI thread in the order made, so the removals happen
                                    // before the add below.
                                    final View childAt = activeAd.getChildAt(0);
                                    if(childAt != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activeAd.removeView(childAt);
                                            }
                                        });
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            ViewGroup parent = (ViewGroup) adView.getParent();
                                            if (parent != null) {
                                                parent.removeView(adView);
                                            }
	                                        try {
                                            	activeAd.addView(adView);
                                                adProvider.onAddView(AdManager.this);
	                                        } catch (NullPointerException e) {
	                                            NullPointerException npe = new NullPointerException("NPE, provider = " + adProvider.getClass().getName());
	                                            npe.initCause(e);
	                                            throw npe;
	                                        }
                                        }
                                    });
                                }
                                
                                if (this != adRefresher) {
                                    return;
                                }
                                
                                requested = true;
                                // Only an Ad that was delivered and shown spends quota.
                                // currAdProvider now names the provider whose view the next
                                // success replaces or onPause shuts down.
                                adProvider.spendShowQuota();
                                
                                // stop iterating the Ad Providers
                                currAdProvider = adProvider;
                                break;
                            }
                        }

                        // The identity check and the await both happen under sleepLock, which
                        // onPause also holds while it clears adRefresher and signals; so either
                        // this loop sees the change and returns, or it is already waiting and the
                        // signal wakes it.
                        sleepLock.lock();
                        try {
                            if (this != adRefresher) {
                                return;
                            }
                            
                            if (requested) {
                                // After a shown Ad the loop waits the configured interval, 30000
                                // ms by default; a signal ends the wait early, and the while
                                // condition is checked again.
                                sleepCond.await(AD_REFRESH_INTERVAL, TimeUnit.MILLISECONDS);
                            } else {
                                
                                if (!isHidden) { // no provider delivered an Ad: try all of them again
                                	// Replaced rather than cleared; a hidden cycle keeps the set,
                                	// so hiding does not reset the rotation.
                                	lastAdProviders = new HashSet<Class>();
                                }
                                sleepCond.await(NO_WORKING_AD_PROVIDER_REFRESH_INTERVAL, TimeUnit.MILLISECONDS);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends this loop for good; only another start() posts a
                            // new one.
                            return;
                        } finally {
                            sleepLock.unlock();
                        }
                    }
                }
            };

            // Returns at once; the loop runs later on the handler thread, after any loop posted
            // before it has returned.
            handler.post(adRefresher);
        }
    }

    /**
     * Hide the Ad View.
     */
    public void hideAds() {

        // Runs on the UI thread, inline when called from it. Setting isHidden under sleepLock and
        // signalling wakes a sleeping refresher at once, so its next cycle stops before requesting
        // anything.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                View activeAd = activity.findViewById(idActiveAd);
                activeAd.setVisibility(View.INVISIBLE);
                sleepLock.lock();
                try {
                    isHidden = true;
                    sleepCond.signal();
                } finally {
                    sleepLock.unlock();
                }
            }
        });
    }   

    /**
     * Show the Ad View.
     */
    public void showAds() {
        
        // Does nothing before a refresher exists, leaving isHidden true. Clearing isHidden lets
        // later cycles request and show again; the refresher is woken only when setVisibility
        // threw and the container was emptied, otherwise it shows a new Ad when its current wait
        // ends.
        activity.runOnUiThread(new Runnable() {
            public void run() {

        if (adRefresher == null) {
            return;
        }

        sleepLock.lock();
        try {
            isHidden = false;
            boolean needToAddView = false;
            ViewGroup activeAd = (ViewGroup) activity.findViewById(idActiveAd);
            try {
                activeAd.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                activeAd.removeAllViews();
                activeAd.setVisibility(View.VISIBLE);
                needToAddView = true;
            }

            if(needToAddView) {
                sleepCond.signal();

            }
        } finally {
            sleepLock.unlock();
        }

            }
        });
    }

    /**
     * Stops the refresher: on the UI thread it signals sleepCond and clears adRefresher under
     * sleepLock, so the loop ends at its next identity check. A caller off the UI thread holds
     * lock while posting and waits on condition, which the runnable signals in a finally block
     * even when there is no refresher.
     */
    public void onPause() {
        // Stop refreshing Ads
        final Lock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        lock.lock();
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Returning here still runs the finally below, so a waiting caller is
                        // released, but removeAdView is not reached.
                        if (adRefresher == null) {
                            return;
                        }

                        sleepLock.lock();
                        try {
                            sleepCond.signal();
                            adRefresher = null;
                        } finally {
                            sleepLock.unlock();
                        }
                    } finally {
                        lock.lock();
                        try {
                            condition.signal();
                        } finally {
                            lock.unlock();
                        }
                    }

                    // Runs after the caller has been released, so a caller waiting in onPause may
                    // already have returned when the current provider is shut down.
                    if (currAdProvider != null) {
                        // Give the AdProvider the opportunity to shut down.
                        currAdProvider.removeAdView();
                    }
                }
            });

            // On the UI thread the runnable has already run inline, so there is nothing to wait
            // for.
            if (!DensityUtil.isMainThread()) {
                condition.await();
            }
        } catch (InterruptedException e) {
            return;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Shows a short toast at the top naming each provider as it is tried, fails or loads, only
     * when isAdsEnabled() is true; it is posted to the UI thread and never awaited.
     */
    final void showMsg(final String msg) {
        if (TalkingFriendsApplication.isAdsEnabled()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), 
                            msg, 
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            });
        }
    }

	/**
	 * Finds the provider whose view is the active container's first child, replays hide and show,
	 * and then calls its onAddView again. Because this runnable is on the UI thread, hideAds and
	 * showAds run inline: the container turns invisible and then visible, isHidden ends false, and
	 * hideAds has signalled the refresher. If no provider owns that child, nothing changes.
	 */
	public void onResume() {
		activity.runOnUiThread(new Runnable() {
            public void run() {
                if (adRefresher == null || adProviders == null || adProviders.isEmpty()) {
                    return;
                }
		
			    ViewGroup activeAd = (ViewGroup) activity.findViewById(idActiveAd);

			    View childAt = activeAd.getChildAt(0);

			    if(childAt != null) {
	    		    AdProvider provider;
    			    int index = 0;
    			    int size = adProviders.size();
    			    // Only the first match is handled, since the same instance may appear more
    			    // than once in the list.
    			    while(index < size) {
    			        provider = adProviders.get(index);
    		            if(provider != null && provider.getAdView() == childAt) {
    		            		hideAds();
    				    showAds();
    		            	    provider.onAddView(AdManager.this);
    		                break;
    		            }	    		
    			        index ++;
    			    }
			    }
			}});
	}

}
