package com.selsafen.ui2;

import android.content.DialogInterface;

final class CountrySelectListener implements
		android.content.DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String s1 = (String) activity.countryCodeMap.get(countries[i]);

		String[] s1Array = s1.split(",");
		activity.countryCodeView.setText("(+" + s1Array[1] + ")");
		int rId = activity.getResources().getIdentifier(
				s1Array[0].toLowerCase(), "drawable", activity.getPackageName());

		activity.countryFlagView.setImageResource(rId);
	}

	CountrySelectListener(SignInActivity signinactivity, String[] as) {
		activity = signinactivity;
		countries = as;
	}

	final SignInActivity activity;
	final String countries[];
}
