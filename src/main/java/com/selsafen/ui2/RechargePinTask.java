/*
 * AsyncTask that submits a recharge PIN for the signed-in subscriber and shows the server's reply
 * as a long toast. In the background it posts the subscriber id, the password and the PIN, with
 * spaces removed, to the subscriber/rechargepin endpoint and returns the JSON "message" field.
 * onPostExecute then dismisses the activity's progress dialog and shows that text.
 */
package com.selsafen.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargePinTask extends AsyncTask {

	final rechargepin activity;

	private RechargePinTask(rechargepin activity) {
		this.activity = activity;
	}

	/**
	 * This is the package-visible constructor; its byte argument is never read.
	 */
	RechargePinTask(rechargepin activity, byte ignored) {
		this(activity);
	}

	/**
	 * Returns "" only if an unchecked exception escapes sendRechargeRequest. Network errors are
	 * already turned into "Recharge Failed!" there.
	 */
	private String requestRecharge() {
		String str = "";
		try {
			str = sendRechargeRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	private String sendRechargeRequest() {
		String url;
		HttpClient httpclient;
		HttpPost httppost;
		String str = "";
		HttpResponse response;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		String pin = activity.pinInput.getText().toString();
		// Spaces are stripped, so "1234 5678" is sent as "12345678".
		pin = pin.replace(" ", "");

		try {
			url = SettingsPreferenceActivity2.API_BASE_URL + "subscriber/rechargepin";

			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);

			nameValuePairs.add(new BasicNameValuePair("subscriberId", this.activity.preferences
					.getString(rechargepin.PREF_NAME_KEY, "")));

			nameValuePairs.add(new BasicNameValuePair("subscriberPwd", this.activity.preferences
					.getString(rechargepin.PREF_PASSWORD_KEY, "")));

			nameValuePairs.add(new BasicNameValuePair("pin", pin));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// execute HTTP post request
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			str = EntityUtils.toString(resEntity);
			// The connection manager is shut down after the body has been read and before parsing.
			httpclient.getConnectionManager().shutdown();

			try {
				JSONObject json = new JSONObject(str);
				json.toString();
				// Both branches return the message, so any reply with a numeric code and a message
				// is shown as it is, whatever the code.
				if (json.getInt("code") == 200) {
					return json.getString("message");
				} else if (json.getInt("code") != 200) {
					return json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				e.toString();
			}
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
		// This is reached when the request throws, the body is not JSON, or the code or message is
		// missing.
		return "Recharge Failed!";
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestRecharge();
	}

	@Override
	protected void onPostExecute(Object result) {
		String str = (String) result;
		// This runs on the UI thread, so the dialog and toast can be used directly.
		activity.progressDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}
}
