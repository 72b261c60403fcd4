package com.selsafen.ui2;

import android.content.DialogInterface;

/** Click listener for a LoginActivity dialog; closes it without doing anything else. */
final class LoginDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Constructor.
	 * 
	 * @param login
	 *            The LoginActivity that initiated this listener.
	 */
	LoginDialogListener(LoginActivity login) {
		this.activity = login;
	}

	/**
	 * Dialog buttons dismiss the dialog themselves, so the body can stay empty.
	 */
	@Override
	public void onClick(DialogInterface dia, int btnId) {
	}

	/** The LoginActivity that owns this listener. */
	final LoginActivity activity;
}
