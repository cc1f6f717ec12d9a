/*
 * Watches pages loaded in the Renren login web view and acts once, on the first finished page
 * whose URL starts with the dialog's success or cancel URL. A success URL carries the token used
 * for the photo upload, and a cancel URL just backs out.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.renren.RenrenShare;
import com.ixtenix.util.AppUtils;

final class RenrenWebViewClient extends WebViewClient {

	private final SharingListDialog dialog;
	
	RenrenWebViewClient(SharingListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		if (!dialog.renrenLoginShown) {
			if (url.startsWith(dialog.renrenOkUrl)) {
				dialog.renrenLoginShown = true;
				Uri uri = Uri.parse(url);
		        dialog.renrenAccessToken = uri.getQueryParameter("access_token");
		        String expiresIn = uri.getQueryParameter("expires_in");
		        
		        if (dialog.renrenAccessToken != null && expiresIn != null) {
		        	SharedPreferences.Editor edit = dialog.mainProxy.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		        	edit.putString("renrenAccessToken", dialog.renrenAccessToken);
		        	// expires_in is read as seconds and stored as an absolute time in
		        	// milliseconds, so expires_in=3600 at time T gives T + 3,600,000.
		        	edit.putLong("renrenExpires", System.currentTimeMillis() + 1000 * Long.parseLong(expiresIn));
		        	edit.commit();
		        	
		        	// The web view is hidden before the upload starts, and the upload result is
		        	// reported through renrenCallback.
		        	dialog.renrenWebView.setVisibility(View.GONE);
		        	RenrenShare.uploadPhoto(dialog.renrenAccessToken, dialog.getShareText(), 
		        							dialog.getImageUri().toString(), dialog.renrenCallback);
		        } else {
		        	// A missing token or expiry shows an auth error and backs out without storing
		        	// anything.
		        	AppUtils.showErrorOnUiThread(dialog.mainProxy, dialog.mainProxy.getString(R.string.yt_upload_failed_auth));
		        	dialog.mainProxy.onBackPressed();
		        }
			} else if (url.startsWith(dialog.renrenCancelUrl)) {
				dialog.renrenLoginShown = true;
				dialog.mainProxy.onBackPressed();
			}
		}
	}
	
}
