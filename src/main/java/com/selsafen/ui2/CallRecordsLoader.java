/*
 * A Runnable that fetches the user's recent calls from the server and fills the shared
 * ListCDR.items list with one CdrRecord per call. It then posts CallRecordsUiUpdate to the UI
 * thread to show them. The server host, user name and password come from the activity's
 * preferences. The list is cleared first, so each run replaces the records rather than adding to
 * them. Any failure in the request or the JSON parsing skips the UI update and only dismisses the
 * progress dialog.
 */
package com.selsafen.ui2;

import com.selsafen.ui2.model.CdrRecord;
import com.selsafen.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

final class CallRecordsLoader implements Runnable {
    final ListCDR activity;

    CallRecordsLoader(ListCDR listcdr) {
        activity = listcdr;
    }

    public final void run() {
		ListCDR.items.clear();
		
		String userId = activity.preferences.getString(ListCDR.userNamePreferenceKey, "");
		String userHost = activity.preferences.getString(ListCDR.userHostKey, "");
		String userPort = activity.preferences.getString(ListCDR.userNamePortKey, "");
		
		List nameValuePairs = new ArrayList(2);
		nameValuePairs.add(new BasicNameValuePair("actionId","retrieveLastCallsWithPassword"));
		nameValuePairs.add(new BasicNameValuePair("subscriberId",activity.preferences.getString(ListCDR.userNamePreferenceKey, "")));
		nameValuePairs.add(new BasicNameValuePair("password",activity.preferences.getString(ListCDR.userNamePasswordKey, "")));
		nameValuePairs.add(new BasicNameValuePair("userId",activity.preferences.getString(ListCDR.userNamePreferenceKey, "")));
		// The request asks the server for 10 calls.
		nameValuePairs.add(new BasicNameValuePair("noOfCalls","10"));

        try {
			// Only the host comes from preferences; the port in this URL is always 8080.
			String url = "http://" + userHost + ":8080/softphoneRequestJson.jsp";
			String result = HttpUtils.postRequest(url,nameValuePairs);
			JSONObject json = new JSONObject(result);
			JSONArray records = json.getJSONArray("records");

			for (int i = 0; i < records.length(); i++) {
				CdrRecord entry = new CdrRecord();
				JSONObject object = records.getJSONObject(i);
				entry.destination = object.getString("originaldestinationalias");
				entry.duration = object.getString("callduration");
				entry.amount = object.getString("callamount");
				// The contact name is resolved on the device from the dialled alias, one record at
				// a time, before anything is shown.
				entry.contactName = ListCDR
				        .getContactName(activity.getApplicationContext(), object
				                .getString("originaldestinationalias"));
				ListCDR.items.add(entry);
			}

			activity.progressDialog.cancel();
			// Setting up the adapter touches views, so it is posted to the UI thread instead of
			// running here.
			activity.runOnUiThread(new CallRecordsUiUpdate(this));
		}
		catch (Exception ex) {
			ex.toString();
			activity.dismissProgress();
		}
    }
}
