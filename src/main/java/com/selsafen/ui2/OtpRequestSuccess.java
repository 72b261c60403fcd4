/*
 * Runs on the UI thread after a successful OTP request. It closes the progress dialog, toasts the
 * server message, then ends the sign-in screen and opens StartActivity, where the code is
 * verified.
 */
package com.selsafen.ui2;

import android.content.Intent;
import android.widget.Toast;

final class OtpRequestSuccess implements Runnable {

	@Override
	public final void run() {
		parent.dialog.dismiss();
		Toast.makeText(parent.activity, message, Toast.LENGTH_SHORT).show();

		parent.activity.finish();
		parent.activity.startActivity(new Intent(parent.activity, StartActivity.class));
	}

	OtpRequestSuccess(OtpRequestTask parent, String message) {
		super();
		this.parent = parent;
		this.message = message;
	}

	final OtpRequestTask parent;
	final String message;
}
