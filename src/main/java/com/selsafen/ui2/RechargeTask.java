/*
 * Sends a recharge PIN typed into the main screen's number field to subscriber/rechargepin,
 * together with the saved user name and password, and shows the outcome as a long toast.
 * doInBackground does the HTTP work on the AsyncTask worker thread and returns a message string.
 * onPostExecute runs on the UI thread, closes the loading dialog and toasts that string. Every
 * failure turns into "Recharge Failed!".
 */
package com.selsafen.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selsafen.profile.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargeTask extends AsyncTask {

    private RechargeTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    RechargeTask(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runRecharge();
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingDialog.dismiss();
        Toast.makeText(MainActivity.appContext, (String) result, Toast.LENGTH_LONG).show();
    }

    /**
     * Catches anything requestRecharge lets through, such as input shorter than five characters
     * making substring throw, so a message string is always returned.
     */
    private String runRecharge() {
        String message = "Recharge Failed!";
        try {
            message = requestRecharge();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    private String requestRecharge() {
        List nameValuePairs = new ArrayList(2);
        // Drops the first five characters and every '#'. For example, "*141*12345#" becomes
        // "12345".
        String pin = activity.numberInput.getText().toString().substring(5, activity.numberInput.getText().toString().length()).replace("#", "").trim();
        try {
            UserProfile profile = SettingsPreferenceActivity.loadSettings(activity.getApplicationContext());
            HttpClient httpclient = new DefaultHttpClient();
            String url = SettingsPreferenceActivity2.API_BASE_URL + "subscriber/rechargepin";
            HttpPost httppost = new HttpPost(url);
            nameValuePairs.add(new BasicNameValuePair("subscriberId", profile.userName));
            nameValuePairs.add(new BasicNameValuePair("subscriberPwd", profile.password));
            nameValuePairs.add(new BasicNameValuePair("pin", pin));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            httpclient.getConnectionManager().shutdown();
            try {
                JSONObject json = new JSONObject(response);
                // Success and server errors both return the server's "message". getInt also
                // accepts "200" as a string.
                if (json.getInt("code") == 200)
                    return json.getString("message");
                if (json.getInt("code") != 200) {
                    return json.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Reached after a JSONException from a non-JSON reply or a missing "code" or "message", or
        // after a ClientProtocolException or IOException.
        return "Recharge Failed!";
    }

    final MainActivity activity;
}
