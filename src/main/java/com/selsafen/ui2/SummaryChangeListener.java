/*
 * Sets a list preference's summary to the label of its newly chosen value: for example, with
 * values {"1","2","3"}, choosing "2" shows entries[1]. An unknown value falls back to the first
 * label, and returning true lets the change be saved.
 */
package com.selsafen.ui2;

import android.preference.ListPreference;
import android.preference.Preference;

final class SummaryChangeListener implements
		android.preference.Preference.OnPreferenceChangeListener {

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object obj) {
		ListPreference listpreference = (ListPreference) preference;
		int i = 0;
		do {
			if (i >= listpreference.getEntryValues().length) {
				i = 0;
				break;
			}
			if (listpreference.getEntryValues()[i]
					.equals(obj.toString())) {
				break;
			}
			i++;
		} while (true);
		preference.setSummary(listpreference.getEntries()[i]);
		return true;
	}

	SummaryChangeListener(SettingsFragment settingsfragment) {
		this.fragment = settingsfragment;
	}

	final SettingsFragment fragment;
}
