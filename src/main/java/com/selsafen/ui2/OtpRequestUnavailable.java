/*
 * UI-thread fallback when the OTP request throws. It closes the progress dialog and shows a long
 * "Service Unavailable" toast instead of any server text.
 */
package com.selsafen.ui2;

import android.widget.Toast;

final class OtpRequestUnavailable implements Runnable {

	@Override
	public final void run() {
		parent.dialog.dismiss();
		Toast.makeText(parent.activity, "Service Unavailable",
				Toast.LENGTH_LONG).show();
	}

	OtpRequestUnavailable(OtpRequestTask parent) {
		super();
		this.parent = parent;
	}

	final OtpRequestTask parent;
}
