/*
 * Fetches reward offers for the device from an external offer service and manages the earned
 * points balance through the app's own backend. getOffers builds a sorted, encoded query, posts
 * the source id and adds each parsed offer to the inherited list. getPoints and spendPoints send
 * SHA-1-signed GET requests to the backend host. checkRewards ties these together by reading the
 * balance and spending all of it once it reaches minPoints. Network, status and parsing failures
 * are swallowed, leaving the offers unchanged or the balance at 0.
 */
package com.ixtenix.talkingfriends.offers;

import android.content.Intent;
import android.net.Uri;

import com.ixtenix.funnetworks.AdUrls;
import com.google.gson.Gson;
import com.ixtenix.talkingfriends.PartnerConfig;
import com.ixtenix.util.AppUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AarkiOffers extends OfferProvider {

    private static final String TAG = AarkiOffers.class.getName();

    /**
     * Appended to the parameter text before hashing so the backend can recompute the s signature.
     * The key itself is never sent.
     */
    private static final String BACKEND_SIGNATURE_KEY = "BACKEND_SIGNATURE_KEY_PLACEHOLDER";

    /**
     * Sets the inherited provider id, which getPoints and spendPoints sign, and sets a caching
     * time of 0.
     */
    public AarkiOffers() {
        providerID = "aarki";
        CACHING_TIME = 0;
    }

    @Override
    public void setMinPoints(int points) {
        // The threshold that checkRewards compares the balance against.
        minPoints = points;
    }

    @Override
    protected void getOffers(String url) {
    	try {
        HttpClient httpClient = new DefaultHttpClient();
        // The TreeMap keeps keys sorted, giving currency_in_reward, device_id, phone_id in the
        // query.
        Map<String, String> params = new TreeMap<String, String>();

        params.put("phone_id", AppUtils.getDeviceId(main));
        params.put("device_id", AppUtils.getAndroidId(main));

        params.put("currency_in_reward", "n");

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
        }

        // Removes the last ampersand. The map always holds three entries, so the builder is never
        // empty here.
        sb.setLength(sb.length() - 1);

        // The url argument is ignored and replaced by this address, passed through AdUrls.local.
        url = AdUrls.local("http://ar.aarki.net/offers?" + sb);
            HttpPost request = new HttpPost(url);

            // Post Data
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
            nameValuePair.add(new BasicNameValuePair("src", PartnerConfig.SOURCE));

            // Encoding POST data
            request.setEntity(new UrlEncodedFormEntity(nameValuePair));
	            HttpResponse response = httpClient.execute(request);
	
	            StatusLine status = response.getStatusLine();
	            
	            // Only a 200 response is parsed; any other status adds nothing.
	            if (status.getStatusCode() == 200) {
	                HttpEntity entity = response.getEntity();
	
	                if (entity != null) {
	                    try {
	                        String s = EntityUtils.toString(entity);
	
	                       try {
	                            Gson gson = new Gson();
	
	                            // The body is expected to be a JSON array of offer objects. A
	                            // parse failure is caught below and adds nothing.
	                            JSONResponse[] result = gson.fromJson(s, JSONResponse[].class);
	
	                            if (result != null) {
	                                for (JSONResponse offer : result) {
	                                    // Each offer is added on its own, so one bad entry, such
	                                    // as a non-numeric reward, skips only that offer.
	                                    try {
	                                        this.offers.add(new Offer().setTitle(offer.name).setLink(offer.url).setThumb(offer.image_url).setRequiredAction(offer.ad_copy).setPoints(parseReward(offer.reward)));
	                                    } catch (Exception e) {
	                                    }
	                                }
	                            }
	                       } catch(Exception e) {
	                       }
	                    } finally {
	                        // Releases the entity whether or not reading and parsing succeeded.
	                        entity.consumeContent();
	                    }
	                }
            }
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
        }
    }

    private int parseReward(String reward) {
        // Throws NumberFormatException for null or non-integer text such as "12.5". getOffers
        // catches it for each offer.
        return Integer.parseInt(reward);
    }

    /**
     * Asks the backend for the current balance. Returns 0 on any exception, a non-200 status or a
     * body that cannot be parsed.
     */
    @Override
    public int getPoints() {
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet request;

        Uri.Builder uri = new Uri.Builder();
        uri.scheme("http");
        uri.authority(AdUrls.getHost(main));
        uri.path("rest/talkingFriends/v1/offers/aarki/get-points");

        Map<String, String> params = new TreeMap<String, String>();

        params.put("udid", AppUtils.getDeviceId(main));
        params.put("app", "" + main.getPackageName());
        params.put("provider", "" + providerID);

        StringBuilder sb = new StringBuilder();

        // the signature covers all parameters, the query carries all but the provider
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // With the sorted keys app, provider, udid, the signed text is
            // app=P&provider=<providerID>&udid=U& followed by the key. The query carries only app
            // and udid, and the values are hashed unencoded.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            if ( ! entry.getKey().equals("provider")) {
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        sb.append(BACKEND_SIGNATURE_KEY);

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(sb.toString().getBytes());
            // The hex SHA-1 of that text is sent as the s parameter.
            uri.appendQueryParameter("s", AppUtils.toHex(md.digest()));
        } catch (NoSuchAlgorithmException e) {
        }

        String url = uri.build().toString();

        request = new HttpGet(url);

        int points = 0;

        try {
            HttpResponse response = httpClient.execute(request);

            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    try {
                        String s = EntityUtils.toString(entity);
                        
                        try {
                            // A malformed or empty body makes this line throw, and the exception
                            // is caught, so points stays 0.
                            O7JSONResponse o7response = new Gson().fromJson(s, O7JSONResponse.class);
                            points = o7response.points;
                        } catch (Exception e) {
                        }
                    } finally {
                        entity.consumeContent();
                    }
                }
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
        }

        return points;
    }

    /**
     * Runs the inherited spendPoints first, then reports the spend to the backend using the same
     * signing scheme as getPoints.
     */
    @Override
    public void spendPoints(int points) {
        super.spendPoints(points);

        HttpClient httpClient = new DefaultHttpClient();

        HttpGet request;

        Uri.Builder uri = new Uri.Builder();
        uri.scheme("http");
        uri.authority(AdUrls.getHost(main));
        uri.path("rest/talkingFriends/v1/offers/aarki/spend-points");

        Map<String, String> params = new TreeMap<String, String>();

        params.put("udid", AppUtils.getDeviceId(main));
        params.put("app", "" + main.getPackageName());
        params.put("provider", "" + providerID);
        params.put("points", "" + points);

        StringBuilder sb = new StringBuilder();

        // the signature covers all parameters, the query carries all but the provider
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The sorted order here is app, points, provider, udid. Points is both signed and
            // sent.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            if ( ! entry.getKey().equals("provider")) {
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        sb.append(BACKEND_SIGNATURE_KEY);

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(sb.toString().getBytes());
            uri.appendQueryParameter("s", AppUtils.toHex(md.digest()));
        } catch (NoSuchAlgorithmException e) {
        }

        String url = uri.build().toString();

        request = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(request);

            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    try {
                        // The body is read only so that it is consumed; its content is not used.
                        EntityUtils.toString(entity);
                    } finally {
                        entity.consumeContent();
                    }
                }
            }
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
        }
    }

    /**
     * Spends the whole balance at once, and only when it is positive and at least minPoints. With
     * minPoints 100, a balance of 80 is left alone, while a balance of 150 is spent in full.
     */
    @Override
    public void checkRewards() {
        int points = getPoints();
        if (points > 0 && points >= minPoints) {
            spendPoints(points);
        }
    }

    @Override
    public void startOffer(Offer offer) {
        // Runs the inherited startOffer first, then opens the offer link with an ACTION_VIEW
        // intent.
        super.startOffer(offer);
        Uri offerUrl = Uri.parse(offer.link);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, offerUrl);
        main.startActivity(myIntent);
    }
}
