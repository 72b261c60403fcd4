package com.selsafen.ui2;

import android.content.DialogInterface;

/** Click listener for a StartActivity dialog; closes it without doing anything else. */
final class StartDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            The StartActivity that initiated this listener.
	 */
	StartDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	/**
	 * Button clicks dismiss the dialog on their own, so there is nothing to do here.
	 */
	@Override
	public void onClick(DialogInterface dia, int btnId) {
	}

	/** The StartActivity that owns this listener. */
	final StartActivity activity;
}
