/*
 * Applies a country picked in the dialog. It looks up the row's key in countryCodeMap, splits the
 * value into a flag name and a dialing code, and updates the code text and flag image on the
 * sign-in screen.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;

final class CountrySelectListener implements
		android.content.DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String flagAndCode = (String) activity.countryCodeMap.get(countries[which]);

		// Expects "flag,code": for example, "ab,12" shows "(+12)" and looks up drawable "ab". A
		// value without a comma throws at parts[1], and getIdentifier returns 0 when no drawable
		// has that name.
		String[] parts = flagAndCode.split(",");
		activity.countryCodeView.setText("(+" + parts[1] + ")");
		int rId = activity.getResources().getIdentifier(
				parts[0].toLowerCase(), "drawable", activity.getPackageName());

		activity.countryFlagView.setImageResource(rId);
	}

	CountrySelectListener(SignInActivity activity, String[] countries) {
		this.activity = activity;
		this.countries = countries;
	}

	final SignInActivity activity;
	final String countries[];
}
