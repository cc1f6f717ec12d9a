/*
 * Builds and runs the share sheet for an image. show() stores the subject, text, image URI, MIME
 * type and analytics labels, then displays the dialog. onShow inflates the layout, resolves the
 * configured share targets against the installed ACTION_SEND handlers, and adds one button per
 * target. Button clicks dispatch SharingListAction values through actionDispatcher, which is bound
 * to a ShareStateHolder, and the share methods here carry out the request. A share to a system app
 * goes through performShare, which saves the image before running the pending share. Facebook and
 * Renren upload directly and report progress in the status view. onHide releases bitmaps and, when
 * the dispatcher is back on the holder, clears the share data.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.android.Facebook;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.photoshare.PhotoUploader;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.ui.ShareDialogBase;
import com.ixtenix.funnetworks.util.BitmapUtil;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.funnetworks.util.TextBitmapUtil;
import com.ixtenix.media.ImageSaveCallback;
import com.ixtenix.renren.RenrenShare;
import com.ixtenix.sharing.gallery.ImageSaver;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ShareCallback;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.O7NewImageButton;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.springframework.util.Assert;

public class SharingListDialog extends ShareDialogBase {
   SharingStatusProvider statusProvider;
   SharingListStatusView statusView;
   protected WebView renrenWebView;
   protected String renrenAccessToken;
   protected MainProxy mainProxy;
   protected boolean renrenLoginShown = false;
   /**
    * These two pages are sent as redirect_uri and cancel_url in the Renren login URL built in
    * shareViaRenren.
    */
   protected String renrenOkUrl = AdUrls.local("http://cdn.app.example/renren/okay.htm");
   protected String renrenCancelUrl = AdUrls.local("http://cdn.app.example/renren/cancel.htm");
   /**
    * -1 means no custom text, so a gallery save that succeeds shows the default success string.
    */
   private int successStatusResId = -1;
   private String eventSource;
   /**
    * Holds the first package chosen since show(), which reset it to null. It is logged as the
    * analytics key.
    */
   private String targetPackage;
   private String eventContext;
   int facebookStatusResId = -1;
   int renrenStatusResId = -1;
   private String additionalEventKey;
   private String additionalEventValue;

   /**
    * Rebuilt by buildShareIntent from the current share fields. LaunchShareTargetRunnable sets its
    * target class before starting it.
    */
   Intent sharingIntent;
   Uri resultUri;
   Bundle shareExtras;
   String shareText;
   private String shareSubject;
   private Uri shareUri;
   private LinkedList<ShareTargetResolver> shareTargets;
   ImageView background;
   private ImageView shareToText;
   String shareMimeType;
   /**
    * The share to run once the image is saved. It is cleared on every onShow, and performShare
    * runs it directly only when imageSaved is already true.
    */
   Runnable pendingShare;
   ImageView buttonBackgroundFill;
   private O7NewImageButton galleryButton;
   /**
    * This default is replaced in the constructor by a dimension resource in pixels.
    */
   private int shareTextHeight = 40;
   boolean activityLaunched = false;
   /**
    * Guards against saving the same image twice within one showing of the dialog.
    */
   private boolean imageSaved = false;
   private boolean loaded = false;
   private SharedPreferences preferences;
   private PackageManager packageManager;
   private LinearLayout mainLayout;
   private View mainView;
   private ScrollView scrollView;
   private SharingAvailabilityCheck sharingListState;
   private SharingListView sharingListLayout;
   private SharingIconsView sharingIconsView;
   ActionDispatcher actionDispatcher;
   Facebook.DialogListener inviteListener;
   View.OnClickListener inviteClickListener;
   Runnable inviteStatusUpdater;
   private ViewGroup container;
   private ShareStateHolder stateHolder;
   private ShareCallback facebookCallback;

   protected ShareCallback renrenCallback;
   ImageSaveCallback imageSaveCallback;

   /**
    * Creates the dispatcher, the state holder and the shared listener and callback objects once,
    * so they are reused across showings. The first intent is built while every share field is
    * still null, and onShow rebuilds it.
    */
   public SharingListDialog(MainProxy proxy, ViewGroup parent) {
      super();
      this.mainProxy = proxy;
      this.container = parent;
      this.preferences = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
      this.packageManager = proxy.getPackageManager();

      Resources resources = proxy.getResources();
      this.shareTextHeight = resources.getDimensionPixelSize(R.dimen.sharing_list_text_share_to_height);

      this.actionDispatcher = new ActionDispatcher();
      this.stateHolder = new ShareStateHolder();
      // The holder needs the dialog reference before the dispatcher binds it in onShow.
      this.stateHolder.setDialog(this);
      this.buildShareIntent();

      this.inviteListener = new InviteResultListener(this);
      this.inviteClickListener = new InviteClickListener(this);
      this.inviteStatusUpdater = new FacebookInviteStatusUpdater(this);
      this.facebookCallback = new FacebookUploadCallback(this);
      this.renrenCallback = new RenrenUploadCallback(this);
      this.imageSaveCallback = new ShareScanCompletedListener(this, proxy);
   }

   @Override
   protected final boolean hasRequiredData() {
      boolean ready = true;
      ready &= this.shareSubject != null;
      ready &= this.shareText != null;
      ready &= this.shareUri != null;
      // Every one of subject, text, image URI and MIME type must be non-null. The
      // non-short-circuit & still tests all four.
      return ready & this.shareMimeType != null;
   }

   @Override
   protected final void onClose() {
      this.actionDispatcher.dispatch(SharingListAction.CLOSE);
   }

   /**
    * Always reports the back press as handled, after passing BACK to the current state.
    */
   @Override
   protected final boolean onBack() {
      this.actionDispatcher.dispatch(SharingListAction.BACK);
      return true;
   }

   @Override
   protected void onShow() {
      // onHide nulls this field, so in practice each showing inflates a fresh layout with an empty
      // button list.
      if (this.sharingListLayout == null) {
         this.sharingListLayout = (SharingListView) View.inflate(this.mainProxy, R.layout.sharing_list, null);
      }

      // A black scrim with alpha 170 of 255, about 67% opaque.
      this.sharingListLayout.setBackgroundColor(Color.argb(170, 0, 0, 0));

      // The sheet fills and centres in the container.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.sharingListLayout.setLayoutParams(layoutParams);

      statusView = (SharingListStatusView) this.sharingListLayout.findViewById(R.id.sharingListStatusViewInclude);
      renrenWebView = (WebView) this.sharingListLayout.findViewById(R.id.renRenImageWeb);
      mainView = this.sharingListLayout.findViewById(R.id.sharingListMainView);
      mainLayout = (LinearLayout) this.sharingListLayout.findViewById(R.id.sharingListButtonsList);
      background = (ImageView) this.sharingListLayout.findViewById(R.id.sharingListBackground);
      buttonBackgroundFill = (ImageView) this.sharingListLayout.findViewById(R.id.sharingListBackgroundFill);
      this.shareToText = (ImageView) this.sharingListLayout.findViewById(R.id.sharingListTextShareToBitmap);
      scrollView = (ScrollView) this.sharingListLayout.findViewById(R.id.sharingListScrollView);

      // Targets are read from preferences once and kept until onHide clears them.
      if (this.shareTargets == null) {
         this.shareTargets = ShareTargetResolver.getImageTargets(this.preferences);
      }

      this.buildShareButtons();

      this.sharingListLayout.setOnTouchListener(new NoTouchListener(this));
      this.sharingListLayout.findViewById(R.id.sharingListButtonClose).setOnClickListener(new SharingButtonClickListener(this));

      if (this.galleryButton != null) {
         this.galleryButton.setEnabled(true);
      }

      this.statusView.setVisibility(View.GONE);
      this.scrollView.scrollTo(0, 0);

      this.pendingShare = null;
      // Each showing starts with no pending share, no saved image and no launched activity.
      this.imageSaved = this.activityLaunched = false;

      // The bitmaps loaded here are released again in onHide.
      Bitmap bitmap = BitmapUtil.decodeResource(this.mainProxy.getResources(), R.drawable.recorder_menu_background_2x);
      this.background.setImageBitmap(bitmap);

     bitmap = TextBitmapUtil.renderText(this.mainProxy.getString(R.string.recorder_menu_share_to), this.shareTextHeight, "#92A5B7");
      this.shareToText.setImageBitmap(bitmap);

      bitmap = BitmapUtil.decodeResource(this.mainProxy.getResources(), R.drawable.recorder_menu_background_fill);
      this.buttonBackgroundFill.setImageBitmap(bitmap);

      this.buttonBackgroundFill.setVisibility(View.VISIBLE);
      this.buttonBackgroundFill.invalidate();

      // Posted with a delay, because positions are only valid after the view has been laid out.
      this.alignShareTextBitmap(this.shareToText);

      // START is bound only when no state is current. If the dispatcher is still on another state
      // from an earlier showing, that state is kept.
      if (this.actionDispatcher.getCurrent() == null) {
         this.actionDispatcher.bind(this.stateHolder, SharingListAction.START);
      }

      // The view is added last, after all content and listeners are in place.
      this.container.addView(this.sharingListLayout);
   }

   @Override
   protected void onHide() {
      this.container.removeView(this.sharingListLayout);

      this.hideStatus();
      this.shareToText.setImageDrawable(null);

      this.buttonBackgroundFill.setVisibility(View.GONE);
      this.buttonBackgroundFill.setImageDrawable(null);
      this.background.setImageDrawable(null);

      this.additionalEventKey = this.additionalEventValue = null;

      // Share data and targets are dropped only when the dispatcher is back on the holder. When
      // another state is current, they survive for the next onShow.
      if (this.actionDispatcher.getCurrent() instanceof ShareStateHolder) {
         this.shareSubject = this.shareText = null;
         this.shareUri = null;
         this.shareMimeType = this.eventSource = this.targetPackage = this.eventContext = null;
         this.sharingIconsView = null;
         this.shareTargets = null;
         this.actionDispatcher.bind(null, null);
      }

      // Forces onShow to inflate a new layout next time.
      this.sharingListLayout = null;
   }

   /**
    * Shows the dialog without setting any share data. show() is the entry point that fills them
    * in.
    */
   @Override
   @Deprecated
   public final void display() {
      super.display();
   }

   public final void show(String subject, String text, Uri imageUri, String mimeType, String source, String context) {
      this.shareSubject = subject;
      this.shareText = text;
      this.shareUri = imageUri;
      this.shareMimeType = mimeType;
      this.eventSource = source;
      // Resetting this lets launchShareTarget record the first target picked in this session.
      this.targetPackage = null;
      this.eventContext = context;

      // Fails fast when the dialog can't be shown with the data just stored.
      Assert.isTrue(this.canShow(), "Image sharing view can't be shown");
      super.display();
   }

   private void buildShareButtons() {
      O7NewImageButton button;

      // Rebuilding first makes the activity query use the current MIME type and extras rather than
      // the null ones from the constructor.
      this.buildShareIntent();
      // Each key is a pair of type and variant. The LinkedHashMap keeps the resolver's order, so
      // buttons are added in that order.
      LinkedHashMap<Pair<String, String>, ResolveInfo> resolveInfosMap = ShareTargetResolver.resolve(this.shareTargets, this.packageManager.queryIntentActivities(this.sharingIntent, 0));

      for (Pair<String, String> entry : resolveInfosMap.keySet()) {
         ResolveInfo resolveInfo = resolveInfosMap.get(entry);

         // Entries without a resolved activity are the built-in share targets
         if (resolveInfo == null) {
            // Matching on the type is case-insensitive, for example "gallery" and "GALLERY".
            String targetType = entry.first;
            String targetVariant = entry.second;

            if (targetType.equalsIgnoreCase("GALLERY")) {
               this.galleryButton = (O7NewImageButton) this.mainProxy.getLayoutInflater().inflate(R.layout.o7_new_image_button, null);
               this.galleryButton.setButtonText(R.string.recorder_menu_button_gallery);
               this.galleryButton.setButtonIconDrawable(R.drawable.menu_sharing_button_icon_gallery);
               this.galleryButton.setOnClickListener(new GalleryClickListener(this));
               button = this.galleryButton;
            } else if (targetType.equalsIgnoreCase("MMS")) {
               // On a device that can't send MMS, no MMS button is added.
               if (!DensityUtil.isMmsCapable(this.mainProxy)) {
                  button = null;
               } else {
                  button = (O7NewImageButton) this.mainProxy.getLayoutInflater().inflate(R.layout.o7_new_image_button, null);
                  button.setButtonText(R.string.recorder_menu_button_mms);
                  button.setButtonIconDrawable(R.drawable.menu_sharing_button_icon_mss);
                  button.setOnClickListener(new MmsClickListener(this));
               }
            } else if (targetType.equalsIgnoreCase("FB")) {
               // A Facebook entry adds a button only with the "HC" variant; all others are
               // skipped.
               if (targetVariant == null || !targetVariant.equalsIgnoreCase("HC")) {
                  continue;
               } else {
                  // Set after the intent was built, so it changes shareMimeType for later readers
                  // such as the MMS share, not the type used in this query.
                  this.shareMimeType = "image/jpeg";

                  button = (O7NewImageButton) this.mainProxy.getLayoutInflater().inflate(R.layout.o7_new_image_button, null);
                  button.setButtonText(R.string.facebook);
                  button.setButtonIconDrawable(R.drawable.menu_sharing_button_icon_facebook);
                  button.setOnClickListener(new FacebookClickListener(this));
               }
            } else if (!targetType.equalsIgnoreCase("RR")) {
               button = null;
            } else if (targetVariant == null || !targetVariant.equalsIgnoreCase("HC")) {
               continue;
            } else {
               button = (O7NewImageButton) this.mainProxy.getLayoutInflater().inflate(R.layout.o7_new_image_button, null);
               button.setButtonText(R.string.recorder_menu_button_renren);
               button.setButtonIconDrawable(R.drawable.recorder_menu_button_icon_renren);
               button.setOnClickListener(new RenrenClickListener(this));
            }

            if (button != null) {
               this.mainLayout.addView(button);
            }
         } else {
            // A resolved entry takes its label and icon from the installed app and becomes a
            // generic BUTTON_DEFAULT target.
            String name = resolveInfo.loadLabel(this.packageManager).toString();
            Drawable icon = resolveInfo.loadIcon(this.packageManager);

            ShareTarget shareTarget = new ShareTarget(name, icon, SharingListAction.BUTTON_DEFAULT);
            shareTarget.setResolveInfo(resolveInfo);

            button = (O7NewImageButton) this.mainProxy.getLayoutInflater().inflate(R.layout.o7_new_image_button, null);
            button.setButtonText(name);
            button.setButtonIconDrawable(icon);
            button.setOnClickListener(new SharingItemClickListener(this, shareTarget));

            this.mainLayout.addView(button);
         }
      }
   }

   /**
    * The target must carry a ResolveInfo; its activity package and class name the component to
    * launch.
    */
   public final void launchShareTarget(ShareTarget shareTarget) {
      ResolveInfo resolveInfo = shareTarget.getResolveInfo();
      String packageName = resolveInfo.activityInfo.packageName;
      String className = resolveInfo.activityInfo.name;
      if (this.targetPackage == null) {
         this.targetPackage = packageName;
      }

      // Dropped silently if the source, package or context is null.
      logEvent(this.eventSource, this.targetPackage, this.eventContext);
      // The launch is deferred: performShare(false) either saves the image first or, if it is
      // already saved, runs the launch at once.
      this.pendingShare = new LaunchShareTargetRunnable(this, packageName, className);
      this.performShare(false);
   }

   /**
    * The event is logged only when all three values are present.
    */
   private static void logEvent(String eventName, String key, String value) {
      if (eventName != null && key != null && value != null) {
         Analytics.logEvent(eventName, key, value);
      }

   }

   public static void logSharedSuccess(String value) {
      logEvent("ShareImageSharedSuccessfully", "image", value);
   }

   public final void logAdditionalEvent() {
      if (this.additionalEventKey != null && this.additionalEventValue != null) {
         String key = this.additionalEventKey;
         String value = this.additionalEventValue;
         Assert.notNull("ShareImageAdditionalEvent", "Event param cannot be NULL!");
         Assert.notNull(key, "Event key cannot be NULL!");
         Assert.notNull(value, "Event value cannot be NULL!");
         Analytics.logEvent("ShareImageAdditionalEvent", key, value);
      }

   }

   /**
    * There are three cases. When the image is unsaved and this is not a gallery share, the image
    * is saved and pendingShare is not run here. A gallery request saves the image if needed, shows
    * the result and disables the gallery button. Once the image is saved, any other share runs
    * pendingShare at once. For example, a gallery tap followed by a Messages tap saves once and
    * then launches Messages directly.
    */
   public final void performShare(boolean saveToGallery) {
      // Every call logs the "library" event, whatever the branch.
      logEvent(this.eventSource, "library", this.eventContext);
      if (!this.imageSaved && !saveToGallery) {
         ImageSaver.prepare();
         // imageSaved takes the result of save, so a failed save is tried again on the next call.
         this.imageSaved = ImageSaver.save(this.mainProxy, new File(this.shareUri.getPath()), this.imageSaveCallback);
      } else if (saveToGallery) {
         boolean saved = this.imageSaved;
         if (!this.imageSaved) {
            ImageSaver.prepare();
            saved = ImageSaver.save(this.mainProxy, new File(this.shareUri.getPath()), this.imageSaveCallback);
         }

         // An image that was already saved counts as a success without saving again.
         if (saved) {
            this.imageSaved = true;
            this.statusView.setStatusText(this.successStatusResId != -1 ? this.successStatusResId : R.string.sharing_list_postcard_save_success);
         } else {
            this.statusView.setStatusText(R.string.sharing_list_postcard_save_fail);
         }

         this.statusView.setStatusIcon(R.drawable.menu_sharing_button_icon_gallery_enabled);

         this.statusView.setVisibility(View.VISIBLE);
         this.mainView.setVisibility(View.GONE);

         // Disabling the button also makes GalleryClickListener ignore further clicks.
         this.galleryButton.setEnabled(false);
      } else if (this.pendingShare != null) {
         this.pendingShare.run();
      }

   }

   /**
    * Logs an "mms" event, then defers the MMS share through performShare so the image is saved
    * first.
    */
   public final void shareViaMms() {
      logEvent(this.eventSource, "mms", this.eventContext);

      this.pendingShare = new MmsShareRunnable(this);
      this.performShare(false);
   }

   public final void shareViaFacebook() {
      logEvent(this.eventSource, "facebook", this.eventContext);
      // Uploads can start while the sheet is hidden, so the sheet is shown first and the status
      // view can show progress.
      if (!this.isShowing()) {
         super.display();
      }

      this.statusView.setStatusIcon(R.drawable.menu_sharing_button_icon_facebook_enabled);
      this.statusView.setStatusText(R.string.image_uploading);

      this.statusView.setProgressVisible(true);

      this.mainView.setVisibility(View.GONE);

      this.statusView.setVisibility(View.VISIBLE);

      // The upload takes the share text and the image URI as a string. facebookCallback receives
      // the outcome.
      PhotoUploader uploader = new PhotoUploader(this.mainProxy, this.facebookCallback, this.shareText, this.shareUri.toString(), false);

      TalkingFriendsApplication.getInstance().uploadPhoto(this.mainProxy, uploader);
   }

   /**
    * Shows upload progress, then either opens the Renren login page in the web view or, with a
    * stored token that has not expired, uploads the photo directly.
    */
   public final void shareViaRenren() {
      logEvent(this.eventSource, "renren", this.eventContext);
      if (!this.isShowing()) {
         super.display();
      }

      this.statusView.setStatusIcon(R.drawable.recorder_menu_renren_2x);
      this.statusView.setStatusText(R.string.image_uploading);

      this.statusView.setProgressVisible(true);

      this.mainView.setVisibility(View.GONE);

      this.statusView.setVisibility(View.VISIBLE);

      this.renrenWebView.setVisibility(View.GONE);

      SharedPreferences renrenPreferences = this.mainProxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);

      this.renrenAccessToken = renrenPreferences.getString("renrenAccessToken", null);

      // -1 means no expiry is stored, and that forces a login.
      long expiresTime = renrenPreferences.getLong("renrenExpires", -1L);

      // A stored token that has not expired skips the login page
      boolean mustLogin = true;

      if (this.renrenAccessToken != null && expiresTime != -1L) {
         // The expiry is compared with currentTimeMillis, so it is stored as epoch milliseconds.
         // It stays valid up to and including that instant.
         if (System.currentTimeMillis() <= expiresTime) {
            mustLogin = false;
         }
      }

      if (mustLogin) {
         this.renrenLoginShown = false;
         this.renrenWebView.setVisibility(View.VISIBLE);
         // The login page needs JavaScript. RenrenWebViewClient is set before the page loads so it
         // sees every navigation.
         this.renrenWebView.getSettings().setJavaScriptEnabled(true);
         this.renrenWebView.setWebViewClient(new RenrenWebViewClient(this));
         this.renrenWebView.loadUrl(AdUrls.local(String.format("https://login.renren.com/mlogin/auth/auth?client_id=%s&scope=feed.publishFeed,feed.read,page.becomeFan&redirect_uri=%s&cancel_url=%s", TalkingFriendsApplication.clientId, this.renrenOkUrl, this.renrenCancelUrl)));

         this.renrenWebView.requestFocus(View.FOCUS_DOWN);
         // A web view inside this sheet may not take focus by itself. The listener requests focus
         // on press and release, so form fields accept typing.
         this.renrenWebView.setOnTouchListener(new FocusOnTouchListener(this));
      } else {
         this.renrenWebView.setVisibility(View.GONE);
         RenrenShare.uploadPhoto(this.renrenAccessToken, this.shareText, this.shareUri.toString(), this.renrenCallback);
      }
   }

   /**
    * Each call makes a new intent, so the class set by an earlier launch does not carry over.
    */
   private void buildShareIntent() {
      this.sharingIntent = new Intent(Intent.ACTION_SEND);
      this.sharingIntent.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
      this.sharingIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
      this.sharingIntent.putExtra(Intent.EXTRA_TITLE, this.shareText);
      this.sharingIntent.putExtra(Intent.EXTRA_TEXT, this.shareText);
      // The text goes under several keys (title, text and "sms_body") so that different receiving
      // apps each find it.
      this.sharingIntent.putExtra("sms_body", this.shareText);
      this.sharingIntent.setType(this.shareMimeType);
      // With this flag the launched activity is cleared from the task when the task is reset.
      this.sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
   }

  /**
   * The 20 ms delay lets layout finish before the runnable reads window positions.
   */
  private void alignShareTextBitmap(View anchor) {
      anchor.postDelayed(new AlignBackgroundRunnable(this, anchor), 20L);
   }

   public final boolean isStatusShown() {
      return this.statusView.isShown();
   }

   /**
    * Does nothing and returns false when the status view is not shown. Otherwise it returns to the
    * button list and returns true.
    */
   public final boolean hideStatus() {
      boolean hidden = false;
      if (this.statusView.isShown()) {
         this.renrenWebView.setVisibility(View.GONE);

         this.statusView.setVisibility(View.GONE);

         this.statusView.setProgressVisible(false);
         // Restores the standard status text style for the next time the status view is shown.
         this.statusView.getStatusText().setTextAppearance(this.mainProxy, R.style.bigWhiteTextWithShadow);

         this.mainView.setVisibility(View.VISIBLE);
         // The main view's layout has changed, so the background fill is aligned again.
         this.alignShareTextBitmap(this.shareToText);

         hidden = true;
      }

      return hidden;
   }

   public final String getShareText() {
      return this.shareText;
   }

   public final Uri getImageUri() {
      return this.shareUri;
   }

   public final MainProxy getMainProxy() {
      return this.mainProxy;
   }

   public final ActionDispatcher getShareController() {
      return this.actionDispatcher;
   }

   public final SharingAvailabilityCheck getSharingState() {
      return this.sharingListState;
   }

}
