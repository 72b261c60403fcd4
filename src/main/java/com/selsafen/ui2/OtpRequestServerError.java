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
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	OtpRequestServerError(OtpRequestTask otprequesttask, JSONObject jsonobject) {
		super();
		this.parent = otprequesttask;
		this.errorJson = jsonobject;
	}

	final OtpRequestTask parent;
	final JSONObject errorJson;
}
