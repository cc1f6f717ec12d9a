/*
 * Copies an image into a folder under the public Pictures directory, then asks the media scanner
 * to index the copy, which reports later to the given callback. save refuses when the source is
 * not a file, storage is not mounted or the folder cannot be made. It keeps the copy only if its
 * length matches the source.
 */
package com.ixtenix.sharing.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.ixtenix.media.ImageSaveCallback;
import com.ixtenix.util.AppUtils;

import java.io.File;

/**
 * Copies images into the device gallery (the public Pictures folder) and has the media scanner
 * add them.
 */
public final class ImageSaver {

    public static File getGalleryDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Talking Friends");
    }

    /**
     * Makes the gallery folder; gives whether it is there.
     */
    public static boolean prepare() {
        File dir = getGalleryDir();
        // The short-circuit skips mkdirs for an existing folder; mkdirs fails if a plain file
        // holds the name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the image into the gallery under a name not yet taken and starts the scan, which
     * tells the callback. Gives false when the image cannot be copied.
     */
    public static boolean save(Context context, File image, ImageSaveCallback callback) {
        if (!image.isFile() || !AppUtils.isSdCardMounted() || !prepare()) {
            return false;
        }
        // Example: "pic.sd.jpg" gives "pic.jpg", and a name left without a dot, such as "pic",
        // becomes "pic.jpg".
        String name = image.getName().replace(".sd", "");
        if (name.indexOf('.') < 0) {
            name = name + ".jpg";
        }
        File target = AppUtils.getUniqueFile(new File(getGalleryDir(), name));
        try {
            AppUtils.copyFile(image, target);
        } catch (Exception e) {
            target.delete();
            return false;
        }
        // A length mismatch means a partial copy, which is removed.
        if (target.length() != image.length()) {
            target.delete();
            return false;
        }
        // The application context lets the scan outlive the calling activity; true is returned
        // before the scan finishes.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { target.getPath() },
                new String[] { name.endsWith(".png") ? "image/png" : "image/jpeg" }, callback);
        return true;
    }
}
