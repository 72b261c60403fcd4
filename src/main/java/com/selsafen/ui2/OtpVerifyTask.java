/*
 * Verifies a one-time code by posting the stored phone number and the entered OTP as form fields
 * to subscriber/otpverify and parsing the JSON reply. It then posts OtpVerifySuccess,
 * OtpVerifyServerError or OtpVerifyUnavailable to the UI thread. Those runnables reach the dialog
 * and activity back through this object's fields. As with OtpRequestTask, run() blocks on the
 * network and belongs on a worker thread.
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

final class OtpVerifyTask implements Runnable {

	@Override
	public final void run() {
		List list = new ArrayList(2);
		try {
			String url = SettingsPreferenceActivity2.API_BASE_URL
					+ "subscriber/otpverify?";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// The number comes from KEY_PHONE_NUMBER in the activity's prefs rather than from a
			// field, so it is whatever was stored when run() starts. With no entry, "9" is sent.
			list.add(new BasicNameValuePair("mobileNo", activity.prefs
					.getString(SettingsPreferenceActivity2.KEY_PHONE_NUMBER,
							"9")));
			list.add(new BasicNameValuePair("otpValue", otp));

			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse otpVerifyResponse = httpclient.execute(httppost);
			if (SettingsPreferenceActivity2.DEBUG_LOG) {
				list.toString();
			}

			String otpResponseString = EntityUtils.toString(otpVerifyResponse
					.getEntity());
			if (SettingsPreferenceActivity2.DEBUG_LOG) {
				otpResponseString.toString();
			}

			JSONObject otpVerifyResponseJSON = new JSONObject(
					otpResponseString);

			String responseCode = otpVerifyResponseJSON.getString("code");
			String responseMessage = otpVerifyResponseJSON.getString("message");
			// The whole reply object goes to OtpVerifySuccess, which reads its "data" field.
			if (responseCode.equals("200")) {
				activity.runOnUiThread(new OtpVerifySuccess(this,
						otpVerifyResponseJSON, responseMessage));
			} else {
				activity.runOnUiThread(new OtpVerifyServerError(this,
						otpVerifyResponseJSON));
			}
		} catch (Exception exception) {
			activity.runOnUiThread(new OtpVerifyUnavailable(this));
		}
	}

	OtpVerifyTask(StartActivity activity, String otp, ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.otp = otp;
		this.dialog = dialog;
	}

	final String otp;
	final StartActivity activity;
	final ProgressDialog dialog;
}
