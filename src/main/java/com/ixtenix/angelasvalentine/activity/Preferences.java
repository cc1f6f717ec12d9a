/*
 * Settings screen built from the preferences XML that links checkboxes to push registration, a
 * development-backend marker file and a superstar flag, plus a list for choosing offer providers.
 * onCreate prepares these widgets and onPreferenceTreeClick applies clicks at once. Offer provider
 * changes are only flagged by PreferencesChangeListener and are applied by reinitialising Offers
 * in onPause.
 */
package com.ixtenix.angelasvalentine.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.offers.Offers;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String TAG = Preferences.class.getName();
	
	/**
	 * Set by PreferencesChangeListener, then read and cleared in onPause, so several provider
	 * changes in one visit lead to a single Offers.init.
	 */
	boolean offersChanged = false;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// Any one of three conditions removes the notifications checkbox: push support is
		// unavailable, the platform is older than Froyo, or the "prefs" file has no "pnp" entry.
		if(!TalkingFriendsApplication.getPushNotificationSupport().isAvailable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO || !getSharedPreferences("prefs", MODE_PRIVATE).contains("pnp")) {
			CheckBoxPreference notificationsPref = (CheckBoxPreference) findPreference("notifications");
			PreferenceCategory notificationsCategory = (PreferenceCategory) findPreference("notifications_category");
			notificationsCategory.removePreference(notificationsPref);
		}
		
		final CheckBoxPreference pushPref = (CheckBoxPreference) findPreference("notifications");
		// After that removal the lookup returns null, which is why the checkbox is null-checked.
		if (pushPref != null) {
			// The checkbox mirrors whether push is registered.
			pushPref.setChecked(TalkingFriendsApplication.isPushRegistered(this));
		}
		
		final CheckBoxPreference devBackendPref = (CheckBoxPreference) findPreference("devBackend");
		if (devBackendPref != null) {
			// The state comes from whether the marker file exists, not from a saved value, so it
			// matches the file each time the screen is built.
			devBackendPref.setChecked(AdUrls.DEV_BACKEND_FILE.exists());
		}
		
		final ListPreference offerProvidersMan = (ListPreference) findPreference("offerProvidersManualList");
		if (offerProvidersMan != null) {
			// Provider names serve as both the labels and the stored values, so the saved value is
			// the name itself.
			offerProvidersMan.setEntries(Offers.PROVIDER_NAMES);
			offerProvidersMan.setEntryValues(Offers.PROVIDER_NAMES);
			offerProvidersMan.setOnPreferenceChangeListener(new PreferencesChangeListener(this));
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Registering here and unregistering in onPause keeps change callbacks limited to the span
    	// between resume and pause.
    	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    	
    	TalkingFriendsApplication.activityResumed();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    	
    	TalkingFriendsApplication.activityPaused();
    	
    	if (offersChanged) {
    		offersChanged = false;
    		
    		Offers.init(getApplicationContext());
    	}
    }
    
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		if(key.equals("clearData")) {
			// Clearing runs on the background thread, while the four credential keys below are
			// removed synchronously by commit, so the toast can appear before the thread finishes.
			Thread thread = new ClearDataThread(this);
			thread.start();
			
			// clear preferences
			SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("youtubeUsername");
			editor.remove("youtubePassword");
			editor.remove("renrenAccessToken");
			editor.remove("renrenExpires");
			editor.commit();
			
			Toast toast = Toast.makeText(this, getResources().getString(R.string.clear_toast), Toast.LENGTH_SHORT);
			toast.show();
		} else if(key.equals("notifications")) {
			CheckBoxPreference cb = (CheckBoxPreference) preference;
			// By the time this callback runs, the framework has already toggled the checkbox, so
			// checked means the user just subscribed.
			if(cb.isChecked()) {
				GCMRegistrar.register(getApplicationContext(), TalkingFriendsApplication.gcmSenderId);
				EventBus.getInstance().postEvent(-150, Boolean.TRUE);
				Analytics.logEvent("PushNotifications", "subscribed", "yes");
			} else {
				GCMRegistrar.unregister(getApplicationContext());
				EventBus.getInstance().postEvent(-150, Boolean.FALSE);
				Analytics.logEvent("PushNotifications", "subscribed", "no");
			}
		} else if(key.equals("devBackend")) {
			final CheckBoxPreference chb = (CheckBoxPreference) preference;
			if (chb.isChecked()) {
				try {
					// Ticking creates the empty marker file that onCreate reads, and unticking
					// deletes it. A failure to create the file is ignored.
					AdUrls.DEV_BACKEND_FILE.createNewFile();
				} catch (Exception e) { }
			} else {
				AdUrls.DEV_BACKEND_FILE.delete();
			}
		} else if(key.equals("superstarMode")) {
			final CheckBoxPreference chb = (CheckBoxPreference) preference;
			TalkingFriendsApplication.setSuperstarMode(chb.isChecked());
		}
		
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys not on this screen give null, which fails instanceof. Only list preferences get
		// their summary set to the label of the chosen entry.
		Preference pref = findPreference(key);

		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			pref.setSummary(listPref.getEntry());
		}
	}

}
