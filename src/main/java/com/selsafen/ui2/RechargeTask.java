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

    private RechargeTask(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    RechargeTask(MainActivity mainactivity, byte byte0) {
        this(mainactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return runRecharge();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        activity.loadingDialog.dismiss();
        Toast.makeText(MainActivity.appContext, s, 1).show();
    }

    private String runRecharge() {
        String s1 = "Recharge Failed!";
        try {
            String tmp = requestRecharge();
            s1 = tmp;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return s1;
    }

    private String requestRecharge() {
        List list = new ArrayList(2);
        String pin = activity.numberInput.getText().toString().substring(5, activity.numberInput.getText().toString().length()).replace("#", "").trim();
        try {
            UserProfile profile = SettingsPreferenceActivity.loadSettings(activity.getApplicationContext());
            HttpClient httpclient = new DefaultHttpClient();
            String s2 = SettingsPreferenceActivity2.API_BASE_URL + "subscriber/rechargepin";
            HttpPost httppost = new HttpPost(s2);
            list.add(new BasicNameValuePair("subscriberId", profile.userName));
            list.add(new BasicNameValuePair("subscriberPwd", profile.password));
            list.add(new BasicNameValuePair("pin", pin));
            StringBuilder stringbuilder2 = new StringBuilder();
            stringbuilder2.append("nameValuePairs").append(list.toString());
            httppost.setEntity(new UrlEncodedFormEntity(list));
            String s3 = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            httpclient.getConnectionManager().shutdown();
            StringBuilder stringbuilder3 = new StringBuilder();
            stringbuilder3.append("nameValuePairs").append(s3.toString());
            try {
                JSONObject jsonobject = new JSONObject(s3);
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append(jsonobject.toString());
                if (jsonobject.getInt("code") == 200)
                    return jsonobject.getString("message");
                if (jsonobject.getInt("code") != 200) {
                    return jsonobject.getString("message");
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                StringBuilder stringbuilder1 = new StringBuilder();
                stringbuilder1.append(jsonexception.toString());
            }
        } catch (ClientProtocolException clientprotocolexception) {
        } catch (IOException ioexception) {
        }
        return "Recharge Failed!";
    }

    final MainActivity activity;
}
