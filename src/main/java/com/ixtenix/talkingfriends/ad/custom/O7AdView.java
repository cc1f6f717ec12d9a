/*
 * Shows one image banner ad and turns taps on it into actions. nextAd fetches the ad on a
 * background thread: a POST to the ad server whose JSON reply becomes an ImageAd.
 * displayAdInWebView then renders it as an HTML link around an image in whichever of two WebViews
 * is hidden, and swaps that view in on the UI thread. A transparent cover above the WebViews takes
 * taps, shading the area while pressed and sending the ad's action URL to processAdClick on
 * release. The volatile flags downloadingAd, processingAdClick and adRedirectionInProgress are
 * shared between the download thread and UI handling to refuse overlapping loads and clicks. The
 * flip animation runs only after createFlipAnimations has been called.
 */
package com.ixtenix.talkingfriends.ad.custom;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.url.UrlHelper;
import com.ixtenix.funnetworks.util.ActionCloseListener;
import com.ixtenix.funnetworks.util.ActionHandler;
import com.ixtenix.funnetworks.util.ClickActionType;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class O7AdView extends RelativeLayout implements View.OnTouchListener {

    static final String TAG = O7AdView.class.getName();

    private static final String DID_HASH_PREFIX = "DID_HASH_PREFIX_PLACEHOLDER";
    private static final int BACKGROUND_COLOR = Color.TRANSPARENT;

    Activity activity;
    private String adServerUrl;
    private boolean provideAdditionalParameters;
    O7AdListener listener;
    int AD_WIDTH;
    int AD_HEIGHT;

    Ad ad;
    WebView webView1;
    WebView webView2;
    FlipAnimation flip1;
    FlipAnimation flip2;
    LinearLayout webViewCover;
    // The view the next ad loads into; webView2 is the one shown first.
    boolean loadingWebView1 = true;
    /**
     * Set by nextAd on the calling thread and cleared on the download thread before each listener
     * callback, so a listener may call nextAd again from inside the callback.
     */
    volatile boolean downloadingAd;

    private volatile boolean adRedirectionInProgress = false;
    private volatile boolean processingAdClick = false;

    public O7AdView(Activity activity, String adServerUrl,
            boolean provideAdditionalParameters, O7AdListener listener, int width) {
        super(activity);
        this.activity = activity;
        this.adServerUrl = adServerUrl;
        this.provideAdditionalParameters = provideAdditionalParameters;
        this.listener = listener;
        
        // pick the largest standard banner size that fits the given width
        if(width >= 728) {
        	AD_WIDTH = 728;
        	AD_HEIGHT = 90;
        } else if(width >= 468) {
        	AD_WIDTH = 468;
        	AD_HEIGHT = 60;
        } else {
        	AD_WIDTH = 320;
        	AD_HEIGHT = 50;
        }

        this.webView1 = createWebView();
        this.webView2 = createWebView();
        // Only webView2 is attached at first; webView1 is attached when the first ad is loaded
        // into it.
        addView(this.webView2);

        webViewCover = new LinearLayout(activity);
        webViewCover.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        webViewCover.setBackgroundColor(BACKGROUND_COLOR);
        webViewCover.setOnTouchListener(this);
        // Added last, so the cover lies above the WebViews and receives touches first.
        addView(webViewCover);

    }

    /**
     * Callbacks reach the listener on the caller's thread for the two refusals and on the download
     * thread for every other outcome.
     */
    public void nextAd() {
        if (downloadingAd) {
            listener.onFailed(this, "Cannot request new ad. " +
                    "Some ad loading is already in progress.", null);
            return;
        }
        else if(processingAdClick) {
        	listener.onFailed(this, "Cannot request new ad. " +
                    "Ad click processing is in progress.", null);
            return;
        }
        
        downloadingAd = true;
        Thread thread = new Thread() {
            public void run() {
                Ad ad;

                try {
                    // Any exception is treated like an empty response.
                    ad = getAdFromAdServer();
                } catch (Exception e) {
                    ad = null;
                }

                // Covers both null and any Ad subtype other than ImageAd.
                if (!(ad instanceof ImageAd)) {
                    downloadingAd = false;
                    listener.onFailed(O7AdView.this, "No ad available.", null);
                    return;
                }

                // Equality is by Ad.equals. A repeat of the current ad is reported as a failure
                // and leaves the shown view untouched.
                if (ad.equals(O7AdView.this.ad) == false) {
                    displayAdInWebView(ad);
                    O7AdView.this.ad = ad;
                    downloadingAd = false;
                    listener.onSuccess(O7AdView.this);
                } else {
                    downloadingAd = false;
                    listener.onFailed(O7AdView.this, "Same ad as before.", null);
                }
            };
        };
        thread.start();
    }

    /**
     * Obtains a new ImageAd from the ad server.
     *
     * @return ImageAd object, or null if no ad is available or in case of an error.
     */
    final Ad getAdFromAdServer() {
        String did = TalkingFriendsApplication.getUdid();

        String key = null;
        try {
            // If reading gridData fails, key stays null and is still passed to getEncodedData.
            key = DensityUtil.readString(TalkingFriendsApplication.getInstance(),
                    "gridData");
        } catch (IOException e) {
            // ignored
        }
        String postData = "ia="
            + DensityUtil.getEncodedData(activity, key);

        String requestUrl = assembleAdRequestUrl(TalkingFriendsApplication.getInstance());
        String responseStr = null;
        try {
            // fetch JSON data from the ad server
            responseStr = HttpUtil.post(AdUrls.appendParameters(
                    requestUrl, AdUrls.getParameters(activity)), postData, false, did);

            JSONObject json = new JSONObject(responseStr);
            try {
                // A code of "no ad" means no ad. If the code field is missing, the reply is read
                // as an ad.
                if ("no ad".equals(json.getString("code"))) {
                    return null;
                }
            } catch (Exception e) {
                // Do not worry if code field does not exist.
            }

            JSONObject ad = json.getJSONObject("ad");
            String adActionUrl = ad.getString("actionURL");
            adActionUrl = AdUrls.appendParameters(adActionUrl, AdUrls.getParameters(activity));

            String adImageUrl = ad.getString("imageURL");
            adImageUrl = AdUrls.appendParameters(adImageUrl, AdUrls.getParameters(activity));

            // Action URLs that carry an item id are kept only if the wardrobe knows a matching
            // add-on; URLs without an item id are always kept.
            if (UrlHelper.getItemId(adActionUrl) == null ||
                    ((MainProxy)activity).getWardrobeView()
                    .findAddOnFromUrl(adActionUrl) != null) {
                return new ImageAd(adImageUrl, adActionUrl);
            } else {
            	// the ad is not used
                return null;
            }
        } catch (Exception e) {
            // Parse errors, missing fields and HTTP failures all end as null.
            return null;
        }
    }

    /**
     * Assembles a String which will be used as a URL for retrieving an ad from
     * the ad server.
     */
    private String assembleAdRequestUrl(TalkingFriendsApplication app) {
        class KeyValue {
            String key;
            String value;

            KeyValue(String key, String value) {
                this.key = key;
                this.value = value;
            }
        }

        List<KeyValue> keyValues = new ArrayList<KeyValue>();
        keyValues.add(new KeyValue("w", Integer.toString(AD_WIDTH)));
        keyValues.add(new KeyValue("h", Integer.toString(AD_HEIGHT)));
        // With provideAdditionalParameters off, only w and h are sent.
        if (this.provideAdditionalParameters) {
            keyValues.add(new KeyValue("lc",
                    Locale.getDefault().getLanguage()));
            keyValues.add(new KeyValue("appid", app.getPackageName()));
            keyValues.add(new KeyValue("platform", "Android"));
            keyValues.add(new KeyValue("cid",
                    sha1(DID_HASH_PREFIX + AppUtils.getDeviceId(activity))));
            keyValues.add(new KeyValue("o7msg",
                    DensityUtil.isO7MsgEnabled(activity) ? "1" : "0"));
            keyValues.add(new KeyValue("wifi",
                    DensityUtil.isWifiConnected(activity) ? "true" : "false"));
        }

        StringBuilder builder = new StringBuilder();
        // A '?' is added only when the server URL has none. Example: a URL without '?' and
        // parameters off gives URL?w=320&h=50 once the trailing '&' is cut below.
        builder.append(this.adServerUrl).append(
                this.adServerUrl.indexOf("?") == -1 ? "?" : "&");
        for (KeyValue kv : keyValues) {
            builder.append(kv.key).append("=").append(kv.value).append("&");
        }
        // Removes the '&' left after the last pair; the list is never empty, so a '&' is always
        // there to cut.
        return builder.substring(0, builder.length() - 1);
    }

    private static String sha1(String str) {
        byte[] bytes;
        MessageDigest md;
        BigInteger number;
        String result;

        try {
            md = MessageDigest.getInstance("SHA-1");
            md.reset();
            bytes = str.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);

            bytes = md.digest();
            // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, which the
            // loop adds back.
            number = new BigInteger(1, bytes);
            result = number.toString(16);
            // A 20-byte SHA-1 digest needs 40 hex digits. If toString gave 38, cnt is 2 and two
            // zeros are prepended.
            for (int i = 0, cnt = (2 * bytes.length) - result.length(); i < cnt; ++i) {
                result = '0' + result;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Displays a weblink in WebView.
     */
    final void displayAdInWebView(Ad newAd) {
        ImageAd ad = (ImageAd) newAd;
        // Both URLs are HTML-encoded because they are placed inside quoted attributes, and the
        // image is fixed to the chosen banner size.
        String adHtml = "<a href=\"" + TextUtils.htmlEncode(ad.getActionUrl()) +
        "\"><img src=\"" + TextUtils.htmlEncode(ad.getImageUrl()) + "\" border=\"0\"" +
        " height=\"" + AD_HEIGHT + "\"" +
        " width=\"" + AD_WIDTH + "\"" +
        "/></a>";

        StringBuilder html = new StringBuilder();
        html.append("<html>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html charset=UTF-8\">");
        html.append("<body style=\"margin: 0;\">").append(adHtml);
        html.append("</body></html>");
        final String data = html.toString();

        // Views, the WebViews included, may only be changed on the UI thread; this method runs on
        // the download thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                (loadingWebView1 ? webView1 : webView2).loadData(data, "text/html", null);
                if (loadingWebView1) {
                    loadingWebView1 = false;
                    removeView(webView2);
                    // Index 0 keeps the new view under the cover, so taps still reach onTouch. The
                    // previously shown view is removed, so only one WebView is ever attached.
                    addView(webView1, 0);

                } else {
                    loadingWebView1 = true;
                    removeView(webView1);
                    addView(webView2, 0);
                }

                // flip1 is null until createFlipAnimations runs, and the swap then happens without
                // animation.
                if (null != flip1) {
                    startAnimation(flip1);
                }
            }
        });

    }

    private WebView createWebView() {
        WebView wv = new WebView(activity);
        wv.setBackgroundColor(BACKGROUND_COLOR);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // JavaScript is enabled, but every navigation is caught below and handled by
        // processAdClick.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setOnTouchListener(this);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                processAdClick(url);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
        return wv;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on a WebView only take focus and return false, so the WebView still handles them
        // itself.
        if (view.equals(this.webView1) || view.equals(this.webView2)) {
            view.requestFocusFromTouch();
            return false;
        } else {
            // The click fires on release over the cover and uses the current ad's action URL,
            // which is null before the first ad.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                unshadeAdArea();
                processAdClick(null == this.ad ? null : this.ad.getActionUrl());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	// When busy, DOWN is not consumed, so Android sends this listener none of the
            	// gesture's later events and no click fires.
            	if(downloadingAd || processingAdClick || adRedirectionInProgress) {
            		unshadeAdArea();
            		return false;
            	} else {
            		shadeAdArea();
            		return true;
            	}
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            	unshadeAdArea();
            }
            return false;
        }
    }

    final void processAdClick(String url) {   	
    	// A second call during a redirection returns without unshading, leaving that to the call
    	// already running.
    	if(adRedirectionInProgress) {
    		return;
    	}
    	
    	if(processingAdClick || url == null) {
    		unshadeAdArea();
    		return;
    	}
    	adRedirectionInProgress = true;
    	
    	processingAdClick = true;
        try {
            // handleAction runs synchronously, so the flags block nextAd and new presses only
            // while this call runs; finally clears them on return or exception.
            ClickActionType type = ActionHandler.handleAction(
            		activity, Uri.parse(url),
                new ActionCloseListener() {

                    public void onClose() {
                        // do nothing
                    }
                }, -1);
            if (type == ClickActionType.O7MSG) {
                Analytics.logEvent("SmsOpened", "source", "ad");
            }
        } catch (Exception e) {
            processingAdClick = false;
            adRedirectionInProgress = false;
        } finally {
        	processingAdClick = false;
        	adRedirectionInProgress = false;
        }
    }

    final void createFlipAnimations() {
        AnimationListener flip1Listener = new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if (animation == flip1) {
                    startAnimation(flip2);
                }
            }
            public void onAnimationRepeat(Animation animation) {
                // Do nothing.
            }
            public void onAnimationStart(Animation animation) {
                // Do nothing.
            }
        };
        // The center is computed from the current size, so this must run after layout; before it
        // the pivot is 0,0.
        this.flip1 = new FlipAnimation(0f, 90f, getWidth() / 2.0f,
                getHeight() / 2.0f, 0f, true);
        this.flip1.setAnimationListener(flip1Listener);
        this.flip1.setInterpolator(new AccelerateInterpolator());
        this.flip1.setDuration(500);
        this.flip1.setFillAfter(false);

        this.flip2 = new FlipAnimation(270f, 360f, getWidth() / 2.0f,
                getHeight() / 2.0f, 0f, true);
        // flip2 shares the listener, but its end starts nothing, because only the end of flip1
        // chains to flip2, giving two 500 ms phases.
        this.flip2.setAnimationListener(flip1Listener);
        this.flip2.setInterpolator(new DecelerateInterpolator());
        this.flip2.setDuration(500);
        this.flip2.setFillAfter(false);
    }

    private void shadeAdArea() {
    	// Alpha 100 of 255 is a black about 39% opaque, laid over the WebViews and the cover.
    	int shadeColor = Color.argb(100,0,0,0);
    	webView2.setBackgroundColor(shadeColor);
    	webView1.setBackgroundColor(shadeColor);
    	webViewCover.setBackgroundColor(shadeColor);
    }
    
    final void unshadeAdArea() {
    	webView1.setBackgroundColor(BACKGROUND_COLOR);
    	webView2.setBackgroundColor(BACKGROUND_COLOR);
    	webViewCover.setBackgroundColor(BACKGROUND_COLOR);
    }
}
