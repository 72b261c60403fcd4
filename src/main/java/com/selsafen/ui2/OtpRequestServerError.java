/*
 * Posted to the UI thread by OtpRequestTask when the reply's code is not "200". It closes the
 * progress dialog and shows the server's "message", which the task already read successfully, as a
 * long toast.
 */
package com.selsafen.ui2;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpRequestServerError implements Runnable {

	@Override
	public final void run() {
		try {
			parent.dialog.dismiss();
			Toast.makeText(parent.activity, errorJson.getString("message"),
					Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	OtpRequestServerError(OtpRequestTask parent, JSONObject errorJson) {
		super();
		this.parent = parent;
		this.errorJson = errorJson;
	}

	final OtpRequestTask parent;
	final JSONObject errorJson;
}
