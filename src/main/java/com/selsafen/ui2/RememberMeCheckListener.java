/*
 * Each time the checkbox changes, its state is written to the autoLoginKey boolean in the default
 * shared preferences: true when checked, false when cleared.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/** Saves the auto-login setting when the checkbox changes. */
final class RememberMeCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The login activity serves as the Context for reaching the default preferences.
	 */
	RememberMeCheckListener(LoginActivity intro) {
		this.activity = intro;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean newState) {

		// The two branches differ only in the boolean written; each change is committed
		// immediately.
		if (newState) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(LoginActivity.autoLoginKey, true);
			editor.commit();
			editor.apply();
		} else {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(LoginActivity.autoLoginKey, false);
			editor.commit();
			editor.apply();
		}

	}

	/** A reference to the LoginActivity that owns this object. */
	final LoginActivity activity;
}
