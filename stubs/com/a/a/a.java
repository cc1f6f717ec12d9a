// Stand-in for the obfuscated Facebook SDK: a is AsyncFacebookRunner; requests are answered on this device, no Graph call.
package com.a.a;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicLong;

public class a {

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final e facebook;

    public a(e facebook) {
        this.facebook = facebook;
    }

    /**
     * Runs the request on its own thread. A POST of a "source" upload to a node's collection
     * gets a new object id; without a session, a path or an upload it fails like the service.
     */
    public final void a(final String graphPath, final Bundle parameters, final String method, final c listener) {
        new Thread() {
            @Override
            public void run() {
                if (graphPath == null || !graphPath.contains("/")) {
                    listener.a(new MalformedURLException("no graph path: " + graphPath));
                } else if (!facebook.isSessionValid()) {
                    listener.a("{\"error\":{\"type\":\"OAuthException\",\"message\":\"no session\"}}");
                } else if (!"POST".equals(method) || parameters.getByteArray("source") == null
                        || parameters.getByteArray("source").length == 0) {
                    listener.a(new FileNotFoundException("nothing to upload to " + graphPath));
                } else {
                    listener.a("{\"id\":\"" + nextId.incrementAndGet() + "\"}");
                }
            }
        }.start();
    }
}
