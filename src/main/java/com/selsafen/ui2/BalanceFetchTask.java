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
		UserProfile loadSettings = SettingsPreferenceActivity.loadSettings( activity.getApplicationContext());		 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		activity.loggedHost = ( String) prefs.getString( SettingsPreferenceActivity2.KEY_USER_HOST,"");
		activity.userPort = ( String) prefs.getString( SettingsPreferenceActivity2.KEY_USER_PORT,"");
		activity.balanceUrl = ( String) prefs.getString( SettingsPreferenceActivity2.KEY_BALANCE_URL,"");
		
		
		String pin = ( String) prefs.getString( SettingsPreferenceActivity2.KEY_USER_NAME,"");
		String password = ( String) prefs.getString( SettingsPreferenceActivity2.KEY_USER_PASSWORD,"");
		
		String query = "{code:" + loadSettings.opCode + ",pin:'" + pin + "'"	+ ",password:'" + password + "'}";
		try {
			String encode = URLEncoder.encode(Base64.encodeToString( query.getBytes(), 0), "UTF-8");
			String get = HttpUtils.get( activity.balanceUrl + "key=" + URLEncoder.encode(Base64.encodeToString( query.getBytes(), 0),"UTF-8"), null);
			activity.runOnUiThread( new BalanceDisplayTask( this, get));
			
		} catch (Exception ex) {
			ex.toString();
		}
	}
}
