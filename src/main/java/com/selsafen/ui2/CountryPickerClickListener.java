/*
 * Opens a themed list dialog of every key in the sign-in screen's countryCodeMap when the picker
 * view is clicked. The chosen row is handled by CountrySelectListener, which gets the same key
 * array.
 */
package com.selsafen.ui2;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.besto.app.dialer.R;

import java.util.Map;

final class CountryPickerClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {

		// Create a list popup for selecting country
		String[] countryKeys = new String[activity.countryCodeMap.size()];
		int idx = 0;
		// Keys are copied in the map's own iteration order. CountrySelectListener looks up
		// countries[which], so the array shown in the dialog and the array passed to it must stay
		// one and the same.
		for (Object e : activity.countryCodeMap.entrySet()) {
			countryKeys[idx++] = (String) ((Map.Entry) e).getKey();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity,
				R.style.AlertDialogTheme);
		builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setTitle("Select Country");
		builder.setItems(countryKeys, new CountrySelectListener(activity,
				countryKeys));
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	CountryPickerClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	final SignInActivity activity;
}
