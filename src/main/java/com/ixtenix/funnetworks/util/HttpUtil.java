/*
 * Static HTTP helpers that share one lazily built Apache client. GETs and form POSTs carry the
 * app's user agent, and getJson picks GET or POST by whether a body is given. get and executeGet
 * never check the status, post throws on any non-2xx status, and getJson accepts only 200 and
 * turns its failures into null. The client is created on first use under the class lock and kept
 * for the life of the process.
 */
package com.ixtenix.funnetworks.util;

import com.ixtenix.funnetworks.AdUrls;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DecompressingHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Small HTTP calls over the Apache client: plain GETs, form POSTs and JSON reads.
 */
public final class HttpUtil {

    /**
     * Built once by getClient and reused by every request, and accessed only under the class lock.
     */
    private static HttpClient client;

    /**
     * Synchronized on the class, so two threads that race on first use still create a single
     * client.
     */
    static synchronized HttpClient getClient() {
        if (client == null) {
            // shared by threads; gzip replies are decompressed
            client = new DecompressingHttpClient(new DefaultHttpClient(new PoolingClientConnectionManager()));
        }
        return client;
    }

    /**
     * GETs the URL; the caller reads and closes the reply's entity.
     */
    public static HttpResponse executeGet(String url) throws IOException {
        HttpGet get = new HttpGet(url);
        get.setHeader("User-Agent", AdUrls.getUserAgent());
        // The status is not checked, so a 404 reply comes back just like a 200.
        return getClient().execute(get);
    }

    /**
     * GETs the URL and returns the reply's body.
     */
    public static String get(String url) throws IOException {
        HttpResponse response = executeGet(url);
        // The body is read whatever the status, so an error page comes back as text. Consuming the
        // entity returns the connection to the pool.
        return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * POSTs the form body and returns the reply's body. With gzip set, a gzip reply is asked
     * for; the device id goes along as header "udid" when given.
     */
    public static String post(String url, String body, boolean gzip, String deviceId) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setHeader("User-Agent", AdUrls.getUserAgent());
        if (gzip) {
            post.setHeader("Accept-Encoding", "gzip");
        }
        if (deviceId != null) {
            post.setHeader("udid", deviceId);
        }
        // A null body is sent as empty text, encoded as UTF-8.
        StringEntity entity = new StringEntity(body == null ? "" : body, "UTF-8");
        // Set after construction, this replaces the text/plain type that the StringEntity starts
        // with.
        entity.setContentType("application/x-www-form-urlencoded");
        post.setEntity(entity);
        HttpResponse response = getClient().execute(post);
        // The reply is read before the status check, so the connection is released even when the
        // check then throws.
        String reply = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        // Any status outside 200 to 299 throws with the code and URL, for example 304 or 500.
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        return reply;
    }

    /**
     * Reads the JSON object at the URL: a GET, or a POST of the body when one is given. Gives
     * null on any transport, status or JSON error.
     */
    public static JSONObject getJson(String url, String body, Map<String, String> headers) {
        HttpRequestBase request;
        // A null or empty body selects GET.
        if (body == null || body.length() == 0) {
            request = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                post.setEntity(entity);
            } catch (RuntimeException e) {
                // A runtime failure while building the entity gives null, like the transport and
                // parse failures further down.
                return null;
            }
            request = post;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // No User-Agent is set in this method, so only the headers in the map are added to
                // the client's defaults. setHeader replaces an earlier header of the same name.
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        try {
            HttpResponse response = getClient().execute(request);
            String reply = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            // Only an exact 200 counts, so a 204 or any other 2xx also gives null. The body is
            // read first so the connection is freed either way.
            if (response.getStatusLine().getStatusCode() != 200 || reply == null) {
                return null;
            }
            // A reply that is a JSON array or not JSON at all raises JSONException and gives null.
            return new JSONObject(reply);
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}
