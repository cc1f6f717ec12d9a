/*
 * Uploads chat script log files to a REST endpoint. Each request is signed with the hex SHA-1
 * digest of the platform, package name, log details and a salt. Constructing the handler stores
 * the cache folder in a static field and starts ChatScriptUploadThread. That thread reads each
 * log's metadata through LogInfo.deserialise and calls uploadLog. The static cacheDir, lock and
 * mapper are shared with that thread, and cacheDir must be set before the thread starts.
 */
package com.ixtenix.talkingfriends.chatscript;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ChatScriptResourceHandler {
	private static final String TAG = ChatScriptResourceHandler.class.getName();
	/**
	 * The static block makes this mapper ignore unknown JSON properties and accept a single value
	 * where an array is expected, so metadata with extra fields still parses.
	 */
	static final ObjectMapper mapper = new ObjectMapper();
	
	static File cacheDir;
	/**
	 * ChatScriptUploadThread holds this lock while it lists the upload folder.
	 */
	static final Object lock = new Object();
	
	private static final String[] TOPICS = new String[] {
			"Talk about love",
			"Chat about dating",
			"Ask about friends",
			"Chat about school",
			"Ask about fashion",
			"Gossip about celebrities",
			"Talk movies",
			"Talk music",
			"Chat about TV",
			"Discuss books",
			"Talk hobbies",
			"Talk about food",
			"Discuss travelling",
			"Ask about pets",
			"Find easter eggs",
			};
	private static final Random random = new Random();
	
	static {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
	}

	/**
	 * Sets the cache folder (its "upload" subfolder holds the logs) and starts uploading the
	 * pending logs.
	 */
	public ChatScriptResourceHandler(File cacheDir) {
		// The assignment comes before start() because the thread reads cacheDir at once. The field
		// is static, so each new instance changes the folder for all later uploads.
		ChatScriptResourceHandler.cacheDir = cacheDir;
		new ChatScriptUploadThread().start();
	}
	
	static boolean uploadLog(final LogInfo logInfo, final File file) throws IOException {
		try {
			final String platform = "Android" + "-devel";
			final String packageName = TalkingFriendsApplication.getMainProxy().getPackageName();
			// The signature input joins the fields with no separators, in the same order as the
			// query parameters, so adding, dropping or reordering a field changes the signature.
			final StringBuilder sb = new StringBuilder()
				.append(platform)
				.append(packageName)
				.append(logInfo.lc)
				.append(logInfo.v)
				.append(logInfo.csv)
				.append(logInfo.model)
				.append(logInfo.os)
				.append("YOUR_UPLOAD_SIGNATURE_SALT");
			final String sig;
			try {
				final MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(sb.toString().getBytes());
				final byte[] sha1 = md.digest();
				sig = AppUtils.toHex(sha1);
			} catch (NoSuchAlgorithmException e) {
				// Converted so that callers handle a single exception type; ChatScriptUploadThread
				// then skips that log.
				throw new IOException(e.toString());
			}
			// The multi-argument URI constructor quotes characters illegal in the path and query,
			// such as a space in a model name. toASCIIString then percent-encodes any non-ASCII
			// characters.
			final URI uri = new URI("https",
					null,
					"api.example",	
					-1,
					"/rest/talkingFriends/v1/chatscript/upload-log/" + platform + "/" + packageName,
					"lc=" + logInfo.lc +
					"&v=" + logInfo.v +
					"&csv=" + logInfo.csv +
					"&model=" + logInfo.model +
					"&os=" + logInfo.os +
					"&sig=" + sig, 
					null);
			// Creating and setting the timeout for the request
			final HttpParams httpParameters = new BasicHttpParams();
			// Connection and socket read timeouts are both 10,000 ms, so a stalled server makes
			// the upload fail instead of blocking the upload thread indefinitely.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			final HttpClient client = new DefaultHttpClient(httpParameters);
			final HttpPost httpPost = new HttpPost(AdUrls.local(uri.toASCIIString()));
			
			// read log file
			final InputStream is = new BufferedInputStream(new FileInputStream(file));
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				final byte[] buffer = new byte[4096];
				int count;
				// read returns -1 only at end of file, so the loop copies the whole log into
				// memory before sending.
				while((count = is.read(buffer)) >= 0) {
					os.write(buffer, 0, count);
				}
			} finally {
				// Both streams are closed in finally, even if a read fails partway.
				os.close();
				is.close();
			}
			
			final byte[] resultData = os.toByteArray();
			final HttpEntity entity = new ByteArrayEntity(resultData);
			httpPost.setEntity(entity);
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setHeader("User-Agent", AdUrls.getUserAgent() + " gzip");
			
			final HttpResponse response = client.execute(httpPost);
			final int responseCode = response.getStatusLine().getStatusCode();
			// The connection manager is shut down before returning, and the response body is never
			// read.
			client.getConnectionManager().shutdown();
			// Only status 200 counts as success; any other code returns false, so the caller keeps
			// the log.
			return (responseCode == 200);
		} catch (URISyntaxException e) {
			// A malformed URI also surfaces as IOException, so the caller treats it like a network
			// failure.
			throw new IOException(e.toString());
		}
	}
	
	static class LogInfo {
		public String lc;
		public int v;
		public int csv;
		public String model;
		public int os;
		/**
		 * A null line, such as one from an empty meta file, is passed to the mapper as an empty
		 * string instead of null.
		 */
		static LogInfo deserialise(String s) throws IOException {
			return mapper.readValue(s == null ? "" : s, LogInfo.class);
		}
	}
}
