// Stand-in for the Facebook Android SDK's AsyncFacebookRunner; requests are answered on this device, no Graph call.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);
    }

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /**
     * Runs the request on its own thread. A POST of a "source" upload to a node's collection
     * gets a new object id; without a session, a path or an upload it fails like the service.
     */
    public final void request(final String graphPath, final Bundle parameters, final String method, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                if (graphPath == null || !graphPath.contains("/")) {
                    listener.onMalformedURLException(new MalformedURLException("no graph path: " + graphPath));
                } else if (!facebook.isSessionValid()) {
                    listener.onComplete("{\"error\":{\"type\":\"OAuthException\",\"message\":\"no session\"}}");
                } else if (!"POST".equals(method) || parameters.getByteArray("source") == null
                        || parameters.getByteArray("source").length == 0) {
                    listener.onFileNotFoundException(new FileNotFoundException("nothing to upload to " + graphPath));
                } else {
                    listener.onComplete("{\"id\":\"" + nextId.incrementAndGet() + "\"}");
                }
            }
        }.start();
    }
}
