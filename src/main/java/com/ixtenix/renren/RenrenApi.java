/*
 * Wraps the Renren mobile API: callApi sends a signed GET query for page and video methods, while
 * uploadPhoto and uploadVideo post multipart bodies. Every signed request goes through
 * buildParams, which merges the fixed fields, the caller's fields and the access token into a
 * sorted map, then adds an MD5 signature from sign. setAccessToken must be called before any
 * signed call, since the token is read from a field. One instance is shared, so cancelled and
 * uploader are written by the cancelling thread and read by the uploading one.
 */
package com.ixtenix.renren;

import java.io.File;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.util.ProgressListener;
import com.ixtenix.util.UploadCancelledException;
import com.ixtenix.util.UploadEntity;

public final class RenrenApi {
    
    private String apiKey;
    private String secret;
    private String accessToken;
    /**
     * Entity of the video upload in progress, kept so that cancelUpload, called from another
     * thread, can stop it mid-transfer.
     */
    UploadEntity uploader;
    /**
     * Set by cancelUpload and volatile so the upload thread sees the change; RenrenShare.share
     * resets it to false before each new upload.
     */
    volatile boolean cancelled;
    
    public RenrenApi(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }
    
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    public boolean becomeFan(String pageId) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("page_id", pageId);
        
        boolean result = false;
        
        try {
            JSONObject resp = callApi("page/becomeFan", params);
            
            if(resp != null && resp.has("result")) {
                // Success is a result of "1"; any other value, a missing field or a thrown
                // exception yields false.
                result = resp.getString("result").equals("1");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public JSONObject getVideoUrl() {
        JSONObject retVal = null;
        
        try {
            // No method-specific fields; buildParams accepts null and signs only the fixed fields
            // and the token.
            Map<String, String> params = null;
            
            JSONObject resp = callApi("video/getUrl", params);
            
            // The response is returned only when it carries both the upload url and the item_code
            // that saveVideo needs later; otherwise null.
            if(resp != null && resp.has("item_code") && resp.has("url")) {
                retVal = resp;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return retVal;
    }
    
    public boolean saveVideo(String itemCode, String title, String description) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("item_code", itemCode);
        params.put("title", title);
        params.put("description", description);
        
        boolean result = false;
        
        try {
            JSONObject resp = callApi("video/save", params);
            
            if(resp != null && resp.has("result")) {
                result = resp.getString("result").equals("1");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public boolean uploadPhoto(String caption, String file) {
        boolean result = false;
        HttpClient httpClient = new DefaultHttpClient();
        
        try {
            httpClient.getParams().setParameter(
                    CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            
            HttpPost post = new HttpPost(AdUrls.local("https://api.m.renren.com/api/photos/uploadbin"));
            
            // file is a URI string, not a plain path as in uploadVideo.
            File f = new File(URI.create(file));
            
            // The boundary includes the current time, so it is unlikely to occur inside the image
            // bytes.
            String boundary = "ABoundary" + System.currentTimeMillis(); 
            MultipartEntity multiPart = new MultipartEntity(HttpMultipartMode.STRICT, boundary,
                    Charset.forName("UTF-8"));
            // The ".sd" suffix is stripped from the name sent to the server, so a stored
            // "a.jpg.sd" is uploaded as "a.jpg".
            multiPart.addPart("data", new FileBody(f, f.getName().replace(".sd", ""), "image/jpeg", "UTF-8"));
            
            Map<String, String> params = new TreeMap<String, String>();
            // Newlines are flattened to spaces before signing, so the signed value matches the one
            // sent.
            params.put("caption", caption.replace("\n", " "));
            
            // Here the signed fields travel as multipart text parts instead of as a query string.
            params = buildParams(params);
            
            TreeSet<String> keys = new TreeSet<String>(params.keySet());
            Iterator<String> iter = keys.iterator();
            
            while(iter.hasNext()) {
                String key = iter.next();
                String val = params.get(key);
                
                multiPart.addPart(key, new StringBody(val, Charset.forName("UTF-8")));
            }
            
            post.setEntity(multiPart);
            
            HttpResponse resp = httpClient.execute(post);
            HttpEntity respEntity = resp.getEntity();
            
            if(respEntity != null) {
                JSONObject json = new JSONObject(EntityUtils.toString(respEntity));
                respEntity.consumeContent();
                
                // Only the presence of photo_id marks success; its value is not read.
                if(json.has("photo_id")) {
                    result = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Each call makes its own client, so shutting its connection manager releases its
            // connections whether or not the post succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
        
    }
    
    public boolean uploadVideo(String file, String url, ProgressListener listener) {
        boolean result = false;
        HttpClient httpClient = new DefaultHttpClient();
        
        try {
            httpClient.getParams().setParameter(
                    CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            
            // url is the upload address returned by getVideoUrl; no signed fields are added to
            // this request.
            HttpPost post = new HttpPost(url);
            
            File f = new File(file);
            
            String boundary = "ABoundary" + System.currentTimeMillis(); 
            uploader = new UploadEntity(HttpMultipartMode.STRICT, boundary,
                    Charset.forName("UTF-8"), listener);
            
            // uploader is assigned before this check, so a cancel that arrives after it can still
            // reach the entity through cancelUpload.
            if(cancelled) {
                throw new UploadCancelledException();
            }
            
            FileBody fb = new FileBody(f, "video/mp4");
            uploader.addPart("upload", fb);
            
            post.setEntity(uploader);
            
            HttpResponse resp = httpClient.execute(post);
            HttpEntity respEntity = resp.getEntity();
            
            if(respEntity != null) {
                JSONObject json = new JSONObject(EntityUtils.toString(respEntity));
                respEntity.consumeContent();
                
                // Unlike the signed API calls, this endpoint reports success with a result of "0".
                if(json.has("result") && json.getString("result").equals("0")) {
                    result = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }
    
    public void cancelUpload() {
        cancelled = true;
        
        // uploader is null until the first uploadVideo call builds one; after that it holds the
        // last entity.
        if(uploader != null) {
            uploader.cancel();
        }
    }
    
    private JSONObject callApi(String methodName, Map<String, String> params) {
    	// The address is the API base, the method name and the signed, URL-encoded query, e.g. for
    	// becomeFan "access_token=...&api_key=...&call_id=...&page_id=...&sig=...&v=1.0" in sorted
    	// key order.
    	String url = new StringBuilder()
	    	.append(AdUrls.local("https://api.m.renren.com/api/"))
	    	.append(methodName).append("?")
	    	.append(toQueryString(params)).toString();
    	
        return HttpUtil.getJson(url, "", AdUrls.getDefaultHeaders());
    }
    
    private Map<String, String> buildParams(Map<String, String> params) {
        // A TreeMap keeps keys sorted, which sign relies on to build the same string for the same
        // fields.
        Map<String, String> allParams = new TreeMap<String, String>();
        
        allParams.put("api_key", this.apiKey);
        allParams.put("v", "1.0");
        // call_id is the current time in milliseconds, so two requests made in the same
        // millisecond share it.
        allParams.put("call_id", "" + System.currentTimeMillis());
        
        if(params != null) {
            // Caller fields are merged after the fixed ones and may replace api_key, v or call_id.
            allParams.putAll(params);
        }
        
        // The token is put after the caller's fields so they cannot replace it; sig is added last
        // so it is not part of its own input.
        allParams.put("access_token", this.accessToken);
        allParams.put("sig", sign(allParams));
        
        return allParams;
    }
    
    private String toQueryString(Map<String, String> params) {
        String str = "";
        
        try {
            Map<String, String> allParams = buildParams(params);
            
            TreeSet<String> keys = new TreeSet<String>(allParams.keySet());
            Iterator<String> iter = keys.iterator();
            
            while(iter.hasNext()) {
                String key = iter.next();
                String val = allParams.get(key);
                
                // Every value must be non-null, since URLEncoder.encode needs one; keys are not
                // encoded.
                str += key + "=" + URLEncoder.encode(val, "UTF-8") + "&";
            }
            
            // Drops the trailing "&"; buildParams always adds at least five fields, so the string
            // is never empty here.
            str = str.substring(0, str.length() - 1);
            
        } catch(Throwable t) {
            // sneakyThrow rethrows the checked UnsupportedEncodingException without a throws
            // clause.
            throw sneakyThrow(t);
        }
        
        return str;
    }
    
    private String sign(Map<String, String> params) {
        String str = "";
        
        TreeSet<String> keys = new TreeSet<String>(params.keySet());
        Iterator<String> iter = keys.iterator();
        
        // values are cut to 50 characters before signing
        while(iter.hasNext()) {
            String key = iter.next();
            String val = params.get(key);
            
            if(val.length() > 50) {
                val = val.substring(0, 50);
            }
            
            // Pairs are joined with no separator in sorted key order, e.g. {a=1, b=2} gives
            // "a=1b=2" before the secret is appended.
            str += (key + "=" + val);
        }
        
        str += secret;
        
        return md5Hex(str);
    }
    
    private static String md5Hex(String s) {
        String md5 = "";
        
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] raw = s.getBytes("UTF-8");
            
            md.update(raw, 0, raw.length);
            
            // BigInteger(1, ...) reads the digest as positive and the 032 width pads leading
            // zeros, so a successful digest always gives 32 hex digits, then lower-cased.
            md5 = String.format("%1$032X", new BigInteger(1, md.digest()))
                .toLowerCase();
        } catch(Exception e) {
        }
        
        return md5;
    }
    
    /**
     * Type erasure makes the cast a no-op, so the checked throwable escapes undeclared; the
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
