package com.selsafen.ui2;

import android.content.DialogInterface;

/** Click listener for a rechargepin dialog; closes it without doing anything else. */
final class RechargePinDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            The rechargepin that initiated this listener.
	 */
	RechargePinDialogListener(rechargepin activity) {
		this.activity = activity;
	}

	/**
	 * The dialog closes itself when a button is clicked, so nothing is needed here.
	 */
	@Override
	public void onClick(DialogInterface dia, int btnId) {
	}

	/** The rechargepin that owns this listener. */
	final rechargepin activity;
}
