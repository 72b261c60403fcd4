/*
 * Finishes a successful OTP verification on the UI thread. It unpacks the account from the reply's
 * "data" field, saves the auto-login choice and credentials to the default shared preferences,
 * toasts the server message, and starts login on StartActivity with its opcodeValue. Every field
 * is read before commit(), so a missing key throws first: nothing is stored and login does not
 * start.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpVerifySuccess implements Runnable {

    @Override
    public final void run()
    {
        try
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(parent.activity).edit();
            // "data" is read as a string and then parsed again. getString turns a nested object
            // into its JSON text, so the server may send either a string or an object.
            JSONObject data = new JSONObject(responseJson.getString("data"));
            if(SettingsPreferenceActivity2.DEBUG_LOG)
            {
                data.toString();
            }
            // Records the checkbox state at this moment, matching what AutoLoginCheckListener
            // writes on each toggle.
            if(parent.activity.autoLoginCheckBox.isChecked())
            {
                editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, true);
            } else
            {
                editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
            }
            editor.putString(SettingsPreferenceActivity2.KEY_USER_NAME, data.getString("username"));
            editor.putString(SettingsPreferenceActivity2.KEY_USER_PASSWORD, data.getString("password"));
            editor.putString(SettingsPreferenceActivity2.KEY_DISPLAY_NAME, data.getString("mobileNo"));
            editor.commit();
            editor.apply();
            if(SettingsPreferenceActivity2.DEBUG_LOG)
            {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("+++++++++++++++++++++++>>  ").append(parent.activity.prefs.getString(SettingsPreferenceActivity2.KEY_USER_NAME, ""));
            }
            Toast.makeText(parent.activity, message, Toast.LENGTH_SHORT).show();
            parent.activity.startLogin(StartActivity.opcodeValue);
            return;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    OtpVerifySuccess(OtpVerifyTask parent, JSONObject responseJson, String message)
    {
        super();
        this.parent = parent;
        this.responseJson = responseJson;
        this.message = message;
    }

    final OtpVerifyTask parent;
    final JSONObject responseJson;
    final String message;
}
