/*
 * Shows the audio settings from R.xml.setting_preference and keeps the summaries of the
 * optimization list and the echo, noise and gain checkboxes in line with the stored values.
 * Summaries are set once in onCreate, then refreshed through onSharedPreferenceChanged while the
 * fragment is resumed. List changes are also summarised at once by SummaryChangeListener.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.besto.app.dialer.R;

public final class SettingsFragment extends PreferenceFragment implements
		android.content.SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.setting_preference);
		ListPreference listpreference = (ListPreference) this
				.findPreference(SettingsPreferenceActivity.optimizationKey);
		listpreference.setOnPreferenceChangeListener(new SummaryChangeListener(
				this));
		updateSummaries(getPreferenceScreen().getSharedPreferences());
	}

	@Override
	public final void onPause() {
		// Paired with onResume, so the fragment hears preference changes only while it is resumed.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		super.onResume();
	}

	@Override
	public final void onSharedPreferenceChanged(
			SharedPreferences sharedpreferences, String s) {
		updateSummaries(sharedpreferences);
	}

	private void updateSummaries(SharedPreferences sharedpreferences) {

		if (isAdded()) {
			ListPreference listpreference = (ListPreference) findPreference(SettingsPreferenceActivity.optimizationKey);
			// A stored value n maps to entries[n-1]: for example, "3" shows entries[2], and a
			// non-numeric value throws NumberFormatException. With no value yet, "2" is stored and
			// entries[1] shown, so the second entry is the default.
			if (listpreference.getValue() == null) {
				listpreference.setValue("2");
				listpreference.setSummary(listpreference.getEntries()[1]);
			} else {
				listpreference.setSummary(listpreference.getEntries()[Integer
						.parseInt(listpreference.getValue()) - 1]);
			}
			CheckBoxPreference checkboxpreference = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.echoKey);
			CheckBoxPreference checkboxpreference1 = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.noiseKey);
			CheckBoxPreference checkboxpreference2 = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.gainKey);
			// A missing key counts as true, so each feature shows as enabled until it is switched
			// off. The checkbox is set from the stored value, not the other way round.
			if (sharedpreferences.getBoolean(SettingsPreferenceActivity.echoKey,
					true)) {
				checkboxpreference.setChecked(true);
				checkboxpreference.setSummary("Enabled");
			} else {
				checkboxpreference.setChecked(false);
				checkboxpreference
						.setSummary("Select AcousticEchoCanceler");
			}
			if (sharedpreferences.getBoolean(SettingsPreferenceActivity.noiseKey,
					true)) {
				checkboxpreference1.setChecked(true);
				checkboxpreference1.setSummary("Enabled");
			} else {
				checkboxpreference1.setChecked(false);
				checkboxpreference1.setSummary("Select Noise Suppressor");
			}
			if (sharedpreferences.getBoolean(SettingsPreferenceActivity.gainKey,
					true)) {
				checkboxpreference2.setChecked(true);
				checkboxpreference2.setSummary("Enabled");
			} else {
				checkboxpreference2.setChecked(false);
				checkboxpreference2
						.setSummary("Select AutomaticGainControl");
			}
		}
	}

}
