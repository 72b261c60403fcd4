/*
 * Fetches the user's balance off the UI thread. It reads the saved host, port, balance URL, user
 * name and password from default preferences, builds a small query with the profile's op code, and
 * sends it Base64- and then URL-encoded as the key parameter. The reply goes to BalanceDisplayTask
 * through runOnUiThread.
 */
package com.selsafen.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.selsafen.profile.UserProfile;
import com.selsafen.utils.HttpUtils;

import java.net.URLEncoder;

final class BalanceFetchTask implements Runnable {
	final MainActivity activity;
	final Context context;

	BalanceFetchTask( MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {
		UserProfile profile = SettingsPreferenceActivity.loadSettings( activity.getApplicationContext());		 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// These three values are stored on the activity; only balanceUrl is used for the request
		// below.
		activity.loggedHost = prefs.getString( SettingsPreferenceActivity2.KEY_USER_HOST,"");
		activity.userPort = prefs.getString( SettingsPreferenceActivity2.KEY_USER_PORT,"");
		activity.balanceUrl = prefs.getString( SettingsPreferenceActivity2.KEY_BALANCE_URL,"");
		
		
		String pin = prefs.getString( SettingsPreferenceActivity2.KEY_USER_NAME,"");
		String password = prefs.getString( SettingsPreferenceActivity2.KEY_USER_PASSWORD,"");
		
		// Example: op code 12, name abc and password xy give {code:12,pin:'abc',password:'xy'}.
		String query = "{code:" + profile.opCode + ",pin:'" + pin + "'"	+ ",password:'" + password + "'}";
		try {
			// The key is appended straight onto the balance URL, so the stored URL has to end
			// ready for a key= parameter. Base64.DEFAULT adds a trailing newline, which the URL
			// encoder turns into %0A.
			String balance = HttpUtils.get( activity.balanceUrl + "key=" + URLEncoder.encode(Base64.encodeToString( query.getBytes(), Base64.DEFAULT),"UTF-8"), null);
			activity.runOnUiThread( new BalanceDisplayTask( this, balance));
			
		} catch (Exception ex) {
			// On any failure no display task is posted, so the balance view keeps its old text.
			ex.toString();
		}
	}
}
