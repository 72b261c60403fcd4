/*
 * Requests a one-time code for a phone number by posting mobileNo as a form to the API's
 * subscriber/otprequest endpoint and parsing the JSON reply. The outcome goes to the UI thread as
 * OtpRequestSuccess, OtpRequestServerError or OtpRequestUnavailable. Each of these dismisses the
 * ProgressDialog the caller passed in, so the caller shows it and this task never closes it
 * itself. run() blocks on the network; on the main thread Android rejects the call, and that ends
 * in the catch below.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class OtpRequestTask implements Runnable {

	@Override
	public final void run() {
		List list = new ArrayList(2);
		try {
			String url = SettingsPreferenceActivity2.API_BASE_URL
					+ "subscriber/otprequest?";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			list.add(new BasicNameValuePair("mobileNo", phoneNumber));

			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse otpRequestResponse = httpclient.execute(httppost);

			String otpResponse = EntityUtils.toString(otpRequestResponse
					.getEntity());
			if (SettingsPreferenceActivity2.DEBUG_LOG) {
				otpResponse.toString();
			}

			JSONObject responseJSON = new JSONObject(otpResponse);

			String responseCode = responseJSON.getString("code");
			String responseMessage = responseJSON.getString("message");
			// The code is compared as text. Android's JSONObject.getString coerces a numeric 200
			// to "200", so either form counts as success.
			if (responseCode.equals("200")) {
				activity.runOnUiThread(new OtpRequestSuccess(this,
						responseMessage));
			} else {
				activity.runOnUiThread(new OtpRequestServerError(this,
						responseJSON));
			}
		} catch (Exception e) {
			// Reached on network failure, a non-JSON body, or a missing "code" or "message" key.
			activity.runOnUiThread(new OtpRequestUnavailable(this));
		}
	}

	OtpRequestTask(SignInActivity activity, String phoneNumber,
			ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.dialog = dialog;
	}

	final String phoneNumber;
	final SignInActivity activity;
	final ProgressDialog dialog;
}
