/*
 * Holds app-wide settings constants and a helper that builds the user's SIP account from the
 * default shared preferences. Most static strings are preference key names shared by the login,
 * OTP and settings classes. A few are server addresses and the API base URL, read from JVM system
 * properties with built-in fallbacks. loadAccount fills in missing ports before reading them, and
 * getMediaEngine hands out one shared MediaEngine.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.selsafen.profile.UserProfile;
import com.selsafen.sip.media.MediaEngine;

public final class SettingsPreferenceActivity2 extends Activity {

	/**
	 * OtpVerifySuccess writes KEY_USER_NAME, KEY_USER_PASSWORD and KEY_DISPLAY_NAME, and
	 * loadAccount reads them back. Renaming a key loses any value already saved under the old
	 * name.
	 */
	public static String KEY_USER_NAME = "userName_preference";
	public static String KEY_USER_PASSWORD = "userName_password";
	public static String KEY_AUTO_LOGIN = "user_autologin";
	public static String KEY_AUTO_LOGOUT = "user_autologout";
	public static String KEY_USER_PORT = "userName_port";
	public static String KEY_OUTBOUND_HOST = "outbound_host";
	public static String KEY_OPCODE = "opcode";
	public static String KEY_DISPLAY_NAME = "display_name";
	public static String KEY_REALM = "realm";
	public static String KEY_OUTBOUND_PORT = "outbound_port";
	public static String UNIQUE_ID_URL = "https://uniqueid.example/uniqueid?";
	public static String KEY_PHONE_NUMBER = "phonenumber";
	public static double MIC_GAIN_FACTOR = 1.0;
	public static double SPEAKER_GAIN_FACTOR = 1.0;
	public static boolean MIC_BOOSTER_ENABLED = false;
	public static boolean SPEAKER_BOOSTER_ENABLED = false;
	public static String KEY_VOLUME_BOOSTER_ENABLED = "ena_vol_booster";
	public static String KEY_SPEAKER_BOOSTER_ENABLED = "ena_spk_booster";
	public static String KEY_MIC_VOLUME = "mic_volume";
	public static String KEY_SPEAKER_VOLUME = "spk_volume";
	/**
	 * A boxed Boolean tested in plain if statements across these classes. Setting it to null makes
	 * those checks throw NullPointerException on unboxing.
	 */
	public static Boolean DEBUG_LOG = false;

	/**
	 * Starts null. ServiceStopThread passes it to stopService during sign-out, so an intent has to
	 * be assigned before then.
	 */
	public static Intent SERVICE_INTENT = null;
	public static String KEY_PLAN_TYPE = "semiplatinum";

	public static String SIP_ENGINE_ACTION = "com.vays.broadcast.sipengine";
	public static String MAIN_ACTION = "com.vays.broadcast.main";

	public static String KEY_SWITCH_TYPE = "switch_type";
	public static String KEY_OPTIMIZATION = "optimization";
	public static String KEY_FOOTER_TEXT = "footer_text";
	public static String KEY_BG_COLOR = "bgColor";

	public static String KEY_HEADER_TEXT = "header_text";

	public static String SETTINGS_KEY = "settings";

	public static String KEY_MIC_VOL_BOOST = "mic_vol_boost";
	public static String BALANCE = "bal";
	public static String KEY_USER_HOST = "user_host";

	/**
	 * Maps status codes to display text, and several codes share a text: for example, 2006 and
	 * 6004 both give "Timeout".
	 */
	private static SparseArray STATUS_MESSAGES = new SparseArray();
	private static MediaEngine mediaEngine = new MediaEngine();

	/**
	 * Each address can be overridden by a system property of the same name. The property is read
	 * once, when the class loads, so later changes to it have no effect.
	 */
	public static String OUTBOUND_SERVER_ADDRESS = System.getProperty("OUTBOUND_SERVER_ADDRESS", "203.0.113.10:3003");
	public static String FETCH_OPCODE = "fetch_opcode";

	public static String SIP_SERVER_ADDRESS = System.getProperty("SIP_SERVER_ADDRESS", "203.0.113.11:5002");

	public static String API_BASE_URL = System.getProperty("API_BASE_URL", "http://203.0.113.12:8080/dialer/rest/v1/");

	public static String DEFAULT_COUNTRY_CODE = "310";
	public static String KEY_BALANCE_URL = "balance_url";
	public static String APP_IDENTIFIER = "dialer-android";

	static {

		STATUS_MESSAGES.put(403, "Forbidden");
		STATUS_MESSAGES.put(1000, "Ready");
		STATUS_MESSAGES.put(1001, "Offline");
		STATUS_MESSAGES.put(2008, "Connected");
		STATUS_MESSAGES.put(2007, "Refused");
		STATUS_MESSAGES.put(2009, "Ringing");
		STATUS_MESSAGES.put(2004, "Bye");
		STATUS_MESSAGES.put(2002, "Disconnected");
		STATUS_MESSAGES.put(2006, "Timeout");
		STATUS_MESSAGES.put(6004, "Timeout");
		STATUS_MESSAGES.put(6002, "Connected");
		STATUS_MESSAGES.put(2010, "Trying...");
		STATUS_MESSAGES.put(2011, "Incoming call...");
		STATUS_MESSAGES.put(2003, "Call terminated...");

		STATUS_MESSAGES.put(2012, "Ringing...");

	}

	/**
	 * User name, password, display number and host are read before the try, so they are set even
	 * when port parsing fails.
	 */
	public static UserProfile loadAccount(Context context) {
		UserProfile userProfile = new UserProfile();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		userProfile.userName = prefs.getString(KEY_USER_NAME, "");
		userProfile.password = prefs.getString(KEY_USER_PASSWORD, "");
		userProfile.displayNumber = prefs.getString(KEY_DISPLAY_NAME, "");

		userProfile.host = prefs.getString(KEY_USER_HOST, "");

		try {
			// An empty or missing port is first stored as a default, "5060" for the user port and
			// "345" for the outbound port. The parses below then read those values instead of an
			// empty string.
			if (prefs.getString(KEY_USER_PORT, "").equals("")) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(context).edit();
				editor.putString(KEY_USER_PORT, "5060");
				editor.commit();
				editor.apply();
			}
			if (prefs.getString(KEY_OUTBOUND_PORT, "").equals("")) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(context).edit();
				editor.putString(KEY_OUTBOUND_PORT, "345");
				editor.commit();
				editor.apply();
			}
			// A non-numeric stored port throws NumberFormatException. Fields assigned after the
			// failing parse keep the values a fresh UserProfile has, and the profile is still
			// returned.
			userProfile.port = Integer.parseInt(prefs.getString(KEY_USER_PORT,
					"5060"));

			userProfile.outBound = prefs.getString(KEY_OUTBOUND_HOST, "");
			userProfile.outBoundPort = Integer.parseInt(prefs.getString(
					KEY_OUTBOUND_PORT, "2005"));
			userProfile.opCode = prefs.getString(KEY_OPCODE, "");
			userProfile.displayNumber = prefs.getString(KEY_DISPLAY_NAME, "");
			userProfile.realm = prefs.getString(KEY_REALM, "");
			userProfile.outBoundEnabled = true;
		} catch (Exception exc) {
			exc.getMessage();
		}
		if (DEBUG_LOG) {
			userProfile.toString();
		}
		return userProfile;

	}

	public static MediaEngine getMediaEngine() {
		// Recreates the engine only if the field is null; otherwise every caller shares the
		// instance created when the class loads.
		if (mediaEngine == null) {
			mediaEngine = new MediaEngine();
		}
		return mediaEngine;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
