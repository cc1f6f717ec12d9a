/*
 * Runs the sharing sheet inside the full app started by MainRule, with external storage mounted
 * and Facebook logged out, over a small JPEG written to the app's files dir. Each test shows the
 * sheet with the same subject, text, image and tracking names and taps a share button by its
 * label. It then checks one outcome: the gallery copy, an ACTION_SEND intent, uploads stored by
 * the rule's backend under serverDir, coins credited for invites, or the offline dialog.
 * Asynchronous work is awaited with await, which idles the main looper and polls a condition.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.photoshare.PhotoUploader;
import com.ixtenix.renren.RenrenShare;
import com.ixtenix.sharing.gallery.ImageSaver;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.share.ShareDialogHost;
import com.ixtenix.talkingfriends.progress.ShareProgressListener;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SharingListDialogTest {

    @Rule
    public MainRule app = new MainRule();

    private Main main;
    private SharingListDialog sheet;
    private File image;

    @Before
    public void setUp() throws Exception {
        // External storage is marked mounted before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = app.start();
        // Every test starts with no Facebook session; the offline test relies on this when it
        // checks that no access token exists.
        TalkingFriendsApplication.getFacebook().logout();

        image = new File(main.getFilesDir(), "card.jpg");
        FileOutputStream out = new FileOutputStream(image);
        // A 40 by 30 bitmap is compressed as JPEG at quality 90, and its byte length is what saved
        // and uploaded copies are compared against.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        sheet = new SharingListDialog(main, (ViewGroup) main.findViewById(R.id.topLevel));
    }

    private void show() {
        sheet.show("subject", "Happy Valentine's", Uri.fromFile(image), "image/jpeg", "SharePostcardClicked", "postcard_0001");
    }

    /** The share buttons in order, each with the texts it shows. */
    private List<View> buttons() {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.sharingListButtonsList);
        List<View> buttons = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            buttons.add(list.getChildAt(i));
        }
        return buttons;
    }

    /**
     * Runs up to 500 rounds of idle, check and 20 ms sleep, about ten seconds. The condition is
     * checked right after each idle so that main-thread callbacks have already run, and a timeout
     * throws AssertionError.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private String statusText() {
        return sheet.statusView.getStatusText().getText().toString();
    }

    @Test
    public void aJpegSheetListsGalleryTheInstalledAppAndFacebook() {
        show();
        assertTrue(sheet.isShowing());
        List<View> buttons = buttons();
        // A JPEG gives three buttons in this order: gallery, the Email app, then Facebook.
        assertEquals(3, buttons.size());
        assertTrue(MainRule.texts(buttons.get(0)).contains(main.getString(R.string.recorder_menu_button_gallery)));
        assertTrue(MainRule.texts(buttons.get(1)).contains("Email"));
        assertTrue(MainRule.texts(buttons.get(2)).contains(main.getString(R.string.facebook)));

        // The close button closes the sheet.
        main.findViewById(R.id.sharingListButtonClose).performClick();
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void gallerySaveCopiesTheImageAndReportsSuccess() {
        show();
        MainRule.shareButton(main, main.getString(R.string.recorder_menu_button_gallery)).performClick();

        File[] saved = ImageSaver.getGalleryDir().listFiles();
        assertEquals(1, saved.length);
        assertEquals(image.length(), saved[0].length());
        assertEquals(main.getString(R.string.sharing_list_postcard_save_success), statusText());
    }

    @Test
    public void anotherAppGetsTheImageAsSendStream() {
        show();
        MainRule.shareButton(main, "Email").performClick();
        // The first tap saves the image; the media scan's answer runs the share.
        Uri scanned = Uri.parse("content://media/external/images/media/7");
        // The scan result is fed straight into the sheet's callback with a made-up content URI,
        // and the path is the gallery dir plus the image's file name.
        sheet.imageSaveCallback.onScanCompleted(ImageSaver.getGalleryDir() + "/card.jpg", scanned);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The request code is compared as the sheet uses it.
        assertEquals(58272394, started.requestCode);
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals("com.android.email", started.intent.getComponent().getPackageName());
        assertEquals(scanned, started.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Happy Valentine's", started.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The sheet keeps its own file for the uploads.
        assertEquals(Uri.fromFile(image), sheet.getImageUri());
    }

    @Test
    public void facebookUploadSucceedsAndAnInviteCreditsCoins() throws Exception {
        // The coin packs come from the backend at start.
        await(() -> main.getIapPackManager().isReady());
        show();
        // The balance is read before sharing so the invite credit can be checked as a difference.
        int before = main.getWardrobeView().getVcaManager().getAccount().getBalance();
        MainRule.shareButton(main, main.getString(R.string.facebook)).performClick();
        await(() -> main.getString(R.string.image_uploaded_to_facebook).equals(statusText()));
        assertTrue(sheet.shareExtras.getString("id").length() > 0);

        View invite = main.findViewById(R.id.sharingListStatusInvite);
        assertEquals(View.VISIBLE, invite.getVisibility());
        main.findViewById(R.id.sharingListStatusInviteButton).performClick();
        // Chooses two friend ids in the open Facebook dialog; they are stored comma-joined, with a
        // count of 2.
        TalkingFriendsApplication.getFacebook().getOpenDialog().choose("1001", "1002");
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences invites = main.getSharedPreferences("prefs_invite", 0);
        assertEquals("1001,1002", invites.getString("ids", null));
        assertEquals(2, invites.getInt("count", 0));
        int coins = main.getWardrobeView().getVcaController().getCoinsFor(GoldCoinsPack.FACEBOOK_INVITE);
        // Each invited id earns the FACEBOOK_INVITE amount, so two ids add 2 × coins to the
        // balance.
        await(() -> main.getWardrobeView().getVcaManager().getAccount().getBalance() == before + 2 * coins);
    }

    @Test
    public void renrenLoginStoresTheTokenAndTheUploadReachesTheServer() throws Exception {
        // The share list preference names the gallery and a Renren entry, so the sheet offers a
        // Renren button to tap.
        main.getSharedPreferences("prefs", 0).edit().putString("androidImageShare", "[\"GALLERY\",\"RR::HC\"]").commit();
        show();
        MainRule.shareButton(main, main.getString(R.string.recorder_menu_button_renren)).performClick();

        // The login page answers with a redirect to the app's ok page, as a browser would follow.
        WebView web = (WebView) main.findViewById(R.id.renRenImageWeb);
        // Fetches the URL the web view last loaded without following redirects, so the 302's
        // Location can be passed to onPageFinished as if the browser had reached it.
        HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        login.setInstanceFollowRedirects(false);
        assertEquals(302, login.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, login.getHeaderField("Location"));

        assertNotNull(main.getSharedPreferences("prefs", 0).getString("renrenAccessToken", null));
        await(() -> main.getString(R.string.image_uploaded_to_renren).equals(statusText()));
        // The stored photo on the server has the same byte count as the local image.
        assertEquals(image.length(), new File(app.serverDir, "renren/photos/1.jpg").length());
    }

    @Test
    public void aRewardedFacebookUploadReportsTheReward() throws Exception {
        show();
        // Uploads through the application directly with a FacebookUploadCallback bound to the
        // sheet. The last argument is true, and the sheet must then report a reward extra.
        TalkingFriendsApplication.getInstance().uploadPhoto(main,
                new PhotoUploader(main, new FacebookUploadCallback(sheet), "Hi", Uri.fromFile(image).toString(), true));
        await(() -> sheet.shareExtras != null);
        assertTrue(sheet.shareExtras.getBoolean("reward"));
    }

    @Test
    public void aRenrenVideoShareAfterACancelledOneUploads() throws Exception {
        // Gets a token straight from the backend's auth endpoint by reading access_token from the
        // redirect's Location header.
        HttpURLConnection login = (HttpURLConnection) new URL(app.server.url() + "/mlogin/auth/auth?client_id="
                + TalkingFriendsApplication.clientId + "&redirect_uri=ok").openConnection();
        login.setInstanceFollowRedirects(false);
        String token = Uri.parse(login.getHeaderField("Location")).getQueryParameter("access_token");
        File video = TalkingFriendsApplication.getVideoFile();
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        // Index 0 is set on completion and index 1 on failure; await stops on either, and the
        // assert then requires completion.
        final boolean[] completed = {false, false};
        ShareProgressListener listener = new ShareProgressListener() {
            public void setMaxProgress(double max) {}
            public void updateProgress(double percent) {}
            public void onUploadCompleted() { completed[0] = true; }
            public void onUploadFailed() { completed[1] = true; }
        };

        // A cancel comes first, so the share that follows must still upload.
        RenrenShare.cancel();
        RenrenShare.share(new ShareDialogHost(main, 0, false), token, "Kiss", "From Tom", false, listener);
        await(() -> completed[0] || completed[1]);
        assertTrue(completed[0]);
        // The three bytes written locally must arrive as a three-byte video on the server.
        assertEquals(3, new File(app.serverDir, "renren/videos/v1.mp4").length());
    }

    @Test
    public void offlineFacebookShareShowsTheNoInternetDialog() {
        // A null active network makes the device appear offline.
        shadowOf((ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show();
        MainRule.shareButton(main, main.getString(R.string.facebook)).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The no-internet dialog must be registered in main's dialog map under key -9.
        assertTrue(main.getDialogs().containsKey(-9));
        assertNull(TalkingFriendsApplication.getFacebook().getAccessToken());
    }
}
