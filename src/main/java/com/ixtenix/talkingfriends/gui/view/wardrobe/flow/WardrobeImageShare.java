/*
 * Saves a bitmap as a JPEG file and opens the sharing dialog on it. shareImage first writes the
 * file through saveImageFile, and if that throws IOException it returns quietly with no dialog.
 * Otherwise it builds a title from the item name and reads the promo text from the private "prefs"
 * preferences, falling back to a default string resource. It then passes the file URI to the
 * dialog as image/jpeg.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.springframework.util.Assert;

public class WardrobeImageShare {

	private static final String TAG = WardrobeImageShare.class.getName();

	private final Context context;

	private final SharingListDialog sharingHandler;

	public WardrobeImageShare(Context context, SharingListDialog sharingHandler) {
		this.context = context;
		this.sharingHandler = sharingHandler;
	}

	public final void shareImage(Bitmap bitmap, String item) {
		File imageFile;
		try {
			imageFile = saveImageFile(bitmap);
		} catch (IOException e) {
			return;
		}

		String title;
		String defaultValue;
		String promoText;

		Assert.notNull(imageFile, "imageFile must not be null");
		defaultValue = context.getString(TalkingFriendsApplication.getDefaultPromoTextResId());
		title = context.getString(TalkingFriendsApplication.getShareTitleResId(), item);
		promoText = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("promoText", defaultValue);
        // Newlines are stripped from the promo text before it reaches the dialog.
        sharingHandler.show(title, promoText.replace("\n", ""), Uri.fromFile(imageFile), "image/jpeg", "ShareWardrobeImageShared", item);
	}

    private static File saveImageFile(Bitmap bitmap) throws IOException {
        File file = TalkingFriendsApplication.getShareImageFile();
        // An earlier share image at the same path is removed first, and mkdirs creates any missing
        // parent folders.
        if (file.exists()) {
            file.delete();
        }
        file.getParentFile().mkdirs();

        FileOutputStream fileOs = null;
        try {
            fileOs = new FileOutputStream(file);
            BufferedOutputStream bufOs = new BufferedOutputStream(fileOs);

            // 80 is the JPEG quality on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufOs);

            bufOs.flush();
            // Closing the buffered stream also closes the fileOs it wraps.
            bufOs.close();

        } finally {
            // Closes the file even when flush or close above failed.
            if (fileOs != null) {
                fileOs.close();
            }
        }

        return file;
    }
}
