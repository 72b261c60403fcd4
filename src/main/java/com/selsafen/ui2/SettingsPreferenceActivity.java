/*
 * Hosts the settings screen as a SettingsFragment and offers static helpers used elsewhere.
 * loadSettings builds a UserProfile from default shared preferences, getStatusMessage maps numeric
 * status codes to display text, and getMediaHelper hands out one shared MediaEngine. The static
 * activity field exposes the current instance, and onDestroy clears it only while it still points
 * at that instance.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.selsafen.profile.UserProfile;
import com.selsafen.sip.media.MediaEngine;

/**
 * The Class SettingsPreferenceActivity.
 */
public class SettingsPreferenceActivity extends PreferenceActivity {

	/**
	 * Set in onCreate; it holds the most recently created instance until that one is destroyed.
	 */
	static public Activity activity;
	

	/** The status messages by code. */
	private static SparseArray<String> statusMessages = new SparseArray<String>();
	/**
	 * Created when the class loads; getMediaHelper recreates it if it is ever null.
	 */
	private static MediaEngine mediaHelper = new MediaEngine();
	public static String echoKey = "echo";
	public static String noiseKey = "noise";
	public static String gainKey = "gaint";
	
	public static String sipEngineAction = "com.vays.broadcast.sipengine";
	
	public static String mainAction = "com.vays.broadcast.main";
	static String optimizationKey = "optimization";
	static {
		// Several codes share one text: 2006 and 6004 both map to "Timeout", and 2008 and 6002
		// both map to "Connected".
		statusMessages.put(1000, "Registered");
		statusMessages.put(1001, "Offline");
		
		statusMessages.put(2008, "Connected");
		statusMessages.put(2007, "Refused");
		statusMessages.put(2009, "Ringing");

		statusMessages.put(2004, "Bye");
		statusMessages.put(2002, "Disconnected");
		statusMessages.put(2006, "Timeout");
		statusMessages.put(6004, "Timeout");
		statusMessages.put(6002, "Connected");

		statusMessages.put(2010, "Trying...");
		statusMessages.put(2011, "Incoming call...");
		statusMessages.put(2003, "Call terminated...");
		statusMessages.put(2012, "Ringing...");
		statusMessages.put(403, "Password Wrong");
		
	}

	/**
	 * Load settings.
	 * 
	 * @param context
	 *            the context
	 * @return the user profile
	 */
	public static UserProfile loadSettings(Context context) {
		UserProfile profile = null;

		profile = new UserProfile();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String port = preferences.getString(SettingsPreferenceActivity2.KEY_USER_PORT, "");

		// A missing or empty port is saved as "5060", so the settings screen and later reads see a
		// real value.
		if(port.equals(""))
		{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

			editor.putString(SettingsPreferenceActivity2.KEY_USER_PORT, "5060");
			editor.commit();
			editor.apply();
		
		}
		
		// The same default-writing step for the outbound port, using "345".
		String outbound_port = preferences.getString(SettingsPreferenceActivity2.KEY_OUTBOUND_PORT, "");
		
		if(outbound_port.equals(""))
		{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

			editor.putString(SettingsPreferenceActivity2.KEY_OUTBOUND_PORT, "345");
			editor.commit();
			editor.apply();
		
		}
		
		profile.userName = preferences.getString(SettingsPreferenceActivity2.KEY_USER_NAME, "");
		profile.password = preferences.getString(SettingsPreferenceActivity2.KEY_USER_PASSWORD, "");
		profile.host = preferences.getString(SettingsPreferenceActivity2.KEY_USER_HOST, "");
		profile.displayNumber = preferences.getString(SettingsPreferenceActivity2.KEY_DISPLAY_NAME, "");
		// With the empty case replaced above, an unset port parses as 5060. A stored non-numeric
		// value such as "abc" makes Integer.parseInt throw NumberFormatException out of
		// loadSettings.
		profile.port = Integer.parseInt(preferences.getString(SettingsPreferenceActivity2.KEY_USER_PORT, "5060"));
		profile.outBound = preferences.getString(SettingsPreferenceActivity2.KEY_OUTBOUND_HOST, "");
		profile.outBoundPort = Integer.parseInt(preferences.getString(SettingsPreferenceActivity2.KEY_OUTBOUND_PORT, "345"));
		profile.opCode = preferences.getString(SettingsPreferenceActivity2.KEY_OPCODE, "");
		profile.realm = preferences.getString(SettingsPreferenceActivity2.KEY_REALM, "");
		// Set to true whatever the stored preferences say.
		profile.outBoundEnabled = true;

		return profile;
	}

	
	/**
	 * Gets the media helper.
	 * 
	 * @return the media helper
	 */
	public static MediaEngine getMediaHelper() {
		if (mediaHelper == null)
			mediaHelper = new MediaEngine();
		return mediaHelper;
	}

	/**
	 * Gets the status message.
	 * 
	 * @param id
	 *            the id
	 * @return the status message
	 */
	public static String getStatusMessage(int id) {
		// SparseArray.get returns null for any code not added in the static block, for example
		// 404.
		return statusMessages.get(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replacing android.R.id.content makes the fragment fill the activity, so no
		// setContentView is needed.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
		activity=this;

	}

	@Override
	protected void onDestroy() {
		// If a newer instance has already taken the static field, destroying an older one leaves
		// the newer reference in place.
		if (activity == this)
			activity = null;
		super.onDestroy();
	}

	
}
