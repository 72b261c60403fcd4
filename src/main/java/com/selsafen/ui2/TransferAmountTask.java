/*
 * AsyncTask that transfers an amount from the signed-in subscriber to another account and shows
 * the outcome as a long toast. In the background it posts the subscriber id, password, target
 * account and amount to the subscriber/transferamount endpoint and maps the JSON reply to a
 * message. onPostExecute then dismisses the transaction's progress dialog and shows that message.
 */
package com.selsafen.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class TransferAmountTask extends AsyncTask {
	final Transaction transaction;

	private TransferAmountTask(Transaction transaction) {
		this.transaction = transaction;
	}

	TransferAmountTask(Transaction transaction, byte ignored) {
		this(transaction);
	}

	/**
	 * IOException and other exceptions from sendTransferRequest are caught here, which leaves the
	 * default "Transaction Failed!".
	 */
	private String requestTransfer() {
		String str = "Transaction Failed!";
		try {
			str = sendTransferRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	private String sendTransferRequest() throws IOException {
		String amount;
		String to;
		List nameValuePairs;
		String url;
		HttpClient httpclient;
		HttpPost httppost;
		String str = "";
		HttpResponse response;
		nameValuePairs = new ArrayList(2);
		// The typed account gets an "OTP" prefix, so "12345" is sent as "OTP12345". The amount is
		// sent exactly as typed, with no checks here.
		to = "OTP" + transaction.toAccountField.getText().toString();
		amount = transaction.amountField.getText().toString();

		url = SettingsPreferenceActivity2.API_BASE_URL + "subscriber/transferamount";

		httpclient = new DefaultHttpClient();
		httppost = new HttpPost(url);

		nameValuePairs.add(new BasicNameValuePair("subscriberId",
				this.transaction.prefs.getString(Transaction.userNamePreferenceKey, "")));
		nameValuePairs.add(new BasicNameValuePair("subscriberPwd",
				this.transaction.prefs.getString(Transaction.userNamePasswordKey, "")));
		nameValuePairs.add(new BasicNameValuePair("to", to));
		nameValuePairs.add(new BasicNameValuePair("userId",
				this.transaction.prefs.getString(Transaction.userNamePreferenceKey, "")));
		nameValuePairs.add(new BasicNameValuePair("amount", amount));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		// execute HTTP post request
		response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		str = EntityUtils.toString(resEntity);

		try {
			JSONObject json = new JSONObject(str);
			// Only code 200 or one of five exact messages is passed on. Two of those are
			// rewritten: "Account Doesn't has MasterPin" becomes "Invalid Account", and the
			// self-transfer text loses its double space. Matching is exact and case-sensitive.
			if (json.getInt("code") == 200) {
				return json.getString("message");
			} else if (json.getString("message").equals("INVALID USER")) {
				return json.getString("message");
			} else if (json.getString("message").equals("Insufficient Balance In Master Pin")) {
				return json.getString("message");
			} else if (json.getString("message").equals("Account Doesn't has MasterPin")) {
				return "Invalid Account";
			} else if (json.getString("message").equals(
					"You are trying to transfer the amount  yourself")) {
				return "You are trying to transfer the amount yourself";
			}

			else if (json.getString("message").equals("Negative / 0 Value is  not allowed")) {
				return json.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			e.toString();
		}

		// This is reached for any other message, and also when code or message is missing, which
		// throws JSONException.
		return "Transaction Failed!";
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestTransfer();
	}

	@Override
	protected void onPostExecute(Object result) {
		String str = (String) result;
		// This runs on the UI thread, so the dialog and toast can be used directly.
		transaction.progressDialog.dismiss();
		Toast.makeText(transaction.getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}
}
