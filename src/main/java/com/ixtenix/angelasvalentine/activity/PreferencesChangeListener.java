/*
 * Flags the Preferences activity's offersChanged field whenever the offer provider list changes,
 * so onPause reinitialises Offers. Returning true lets the new value be saved.
 */
package com.ixtenix.angelasvalentine.activity;

import android.preference.Preference;

final class PreferencesChangeListener implements Preference.OnPreferenceChangeListener {
	private final Preferences preferences;

	PreferencesChangeListener(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		preferences.offersChanged = true;

		return true;
	}
}
