/*
 * Fetches images by URL through two caches: an in-memory LRU of bitmaps keyed by the URL text, and
 * files in an images folder of the app cache directory named by a hash of that text. getCached
 * looks in memory, then on disk, and copies a disk hit into memory. load calls getCached first and
 * downloads only on a miss. The download goes to a temporary file, must decode as an image, is
 * renamed into place, and is then read back through getCached. Every access to the shared memory
 * cache holds its lock.
 */
package com.ixtenix.funnetworks.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Images loaded from URLs, kept in memory and as files in the app's cache directory.
 */
public final class ImageLoader {

    /**
     * The limit is counted in bytes because sizeOf returns each bitmap's byte count: a 512x512
     * ARGB_8888 bitmap takes 512*512*4 = 1 MiB, so four fit before the least recently used is
     * evicted.
     */
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    static File cacheFile(Context context, URL url) {
        // Writing and reading use this same path, which is how load and getCached agree on where
        // an image lives.
        return new File(new File(context.getCacheDir(), "images"), HashUtil.hash(url.toString()));
    }

    /**
     * The image of the URL if it was loaded before (from memory or the file cache), else null.
     * Reads no network.
     */
    public static BitmapDrawable getCached(Context context, URL url) {
        String key = url.toString();
        Bitmap bitmap;
        synchronized (memory) {
            bitmap = memory.get(key);
        }
        if (bitmap == null) {
            File file = cacheFile(context, url);
            if (!file.exists()) {
                return null;
            }
            // A file that exists but does not decode counts as a miss and gives null.
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return null;
            }
            synchronized (memory) {
                memory.put(key, bitmap);
            }
        }
        // Each call wraps the cached bitmap in a new drawable that uses the context's resources.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The image of the URL, from the caches or else downloaded and cached. Blocks; call it on a
     * background thread. Gives null when the download fails or holds no image.
     */
    public static BitmapDrawable load(Context context, URL url) {
        BitmapDrawable cached = getCached(context, url);
        if (cached != null) {
            return cached;
        }
        File file = cacheFile(context, url);
        // Writing to a side file and renaming it only after a successful decode means getCached
        // never reads a half-written image.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpResponse response = HttpUtil.executeGet(url.toString());
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                return null;
            }
            // The images folder may not exist yet, and the temporary file is created inside it.
            file.getParentFile().mkdirs();
            InputStream in = response.getEntity().getContent();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // An undecodable body or a refused rename removes the temporary file and gives null.
            if (BitmapFactory.decodeFile(tmp.getPath()) == null || !tmp.renameTo(file)) {
                tmp.delete();
                return null;
            }
        } catch (IOException e) {
            tmp.delete();
            return null;
        }
        // Reading back through getCached decodes the final file and stores the bitmap in memory.
        return getCached(context, url);
    }
}
