/*
 * Keeps the auto-login preference in step with a checkbox. Each check or uncheck is written
 * straight away to the default shared preferences under KEY_AUTO_LOGIN, so the stored flag always
 * equals the box's latest state.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class AutoLoginCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		if (flag) {

			editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, true);

			editor.commit();
			editor.apply();
		} else {

			editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
			editor.commit();
			editor.apply();
		}
	}

	AutoLoginCheckListener(StartActivity activity) {
		this.activity = activity;
	}

	final StartActivity activity;
}
