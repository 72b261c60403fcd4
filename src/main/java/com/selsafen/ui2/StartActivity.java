/*
 * Second login step: it verifies an OTP, either typed in or taken from an incoming SMS, on a
 * background thread. It then takes an op code, user name, password and display name, checks the
 * package name and the network, and sends the op code through the SIP engine. Replies arrive
 * through the SipEventCallback methods: onSipEvent records the op code and user in the local
 * opcode table and passes the server settings to SaveSettingsTask on the UI thread. The session
 * start and stop callbacks post InvalidOpcodeRunnable and TimeoutRunnable. Statics hold the
 * instance, app context and entered login values for these callbacks, so onCreate must run first.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.sip.SipEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zoolu.b.a.b;

public class StartActivity extends Activity implements SipEventCallback {

	EditText phoneField;
	EditText userNameField;
	EditText passwordField;
	EditText displayNameField;
	EditText otpField;
	/**
	 * Preference key names shared with other classes; changing one changes which stored value is
	 * read or written.
	 */
	public static String gcmAndUrlKey = "gcm_and_url";
	public static String otpKey = "otp";
	public static String userNamePortKey = "userName_port";
	public static String userHostKey = "user_host";

	public static String outboundHostKey = "outbound_host";
	public static String outboundPortKey = "outbound_port";
	public static String footerTextKey = "footer_text";
	public static String headerTextKey = "header_text";
	public static String regIdKey = "regid";
	public static String balanceUrlKey = "balance_url";
	public static String opcodeKey = "opcode";
	public static String semiPlatinumKey = "semiplatinum";
	public static String bgColorKey = "bgColor";
	public static String settingsKey = "settings";
	public static String storeUpdateKey = "storeupdate";

	boolean autoLoginEnabled = false;

	SharedPreferences prefs = null;
	String savedHost = null;
	CheckBox autoLoginCheckBox = null;
	Handler handler;
	ProgressDialog progressDialog;
	Runnable delayedTask;
	String selectedOpcode;
	String operatorCode = null;
	String brand = null;
	/**
	 * onSipEvent reads opcodeValue and userNameValue from these statics, so they must be set
	 * before startLogin sends anything.
	 */
	public static String opcodeValue = null;
	public static String userNameValue = null;
	public static String passwordValue = null;
	public static String displayNameValue = null;
	public static Context appContext;
	/**
	 * Set to this in onCreate; the SIP callbacks post their UI work through it.
	 */
	public static StartActivity instance;
	String regId = null;
	private CheckBox showPasswordCheckBox = null;
	DbHelper dbHelper;
	ApplicationInfo appInfo;

	// Check OTP sms
	private final BroadcastReceiver smsReceiver = new SmsReceiver(this);

	// Pulls the OTP digits out of an incoming SMS and submits them.
	static void handleOtpSms(StartActivity activity, SmsMessage message) {
		// Only messages that contain R- are used. The pattern's dot matches any character, so for
		// "code R-4821" the first match is "-4821", and removing the dash leaves 4821. The first
		// number-like run anywhere in the body wins: in "Ref 12 R-4821" the result is 12.
		if (message.getDisplayMessageBody().contains("R-")) {
			StringBuffer digits = new StringBuffer();
			Matcher matcher = Pattern.compile("[0-9]+.[0-9]*|[0-9]*.[0-9]+|[0-9]+")
					.matcher(message.getDisplayMessageBody());
			if (matcher.find()) {
				digits.append(matcher.group());
			}
			String otp = digits.toString().trim().replace("-", "");
			if (SettingsPreferenceActivity2.DEBUG_LOG) {
			}
			// The SMS path fills the field, saves the code under otpKey and submits it, the same
			// as a manual entry.
			activity.otpField.setText(otp);
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			edit.putString(otpKey, otp);
			edit.commit();
			edit.apply();
			activity.submitOtp(otp);
		}
	}

	final void submitOtp(String otp) {
		// The dialog is kept in progressDialog so that onPause and onDestroy can dismiss it;
		// OtpVerifyTask runs on a new thread.
		ProgressDialog progress = progressDialog = new ProgressDialog(this);
		progress.setTitle(getResources().getString(R.string.app_name));
		progress.setMessage("Please wait loading...");
		progress.show();
		Thread t = new Thread(new OtpVerifyTask(this, otp, progress));
		t.start();
	}

	@Override
	public final void onSessionStarted() {
		// Posts InvalidOpcodeRunnable to the UI thread of the activity held in instance.
		instance.runOnUiThread(new InvalidOpcodeRunnable(this));
	}

	/**
	 * Continues only if the installed package name matches the package_name string resource;
	 * otherwise auto-login is turned off. Both failure paths dismiss progressDialog, so it must
	 * already exist (submit creates it), and appInfo must have been set in onCreate.
	 */
	protected final void startLogin(String opcodeKey) {
		if (SettingsPreferenceActivity2.DEBUG_LOG) {
		}

		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(StartActivity.instance);
		SharedPreferences.Editor edit = prefs1.edit();
		String platform = appInfo.packageName;
		boolean res = platform.equals(getResources().getString(R.string.package_name));

		if (res) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

			// A missing network, or one that is not connected or not available, ends the attempt
			// here with a toast.
			if (activeNetworkInfo == null || (!activeNetworkInfo.isConnected()) || (!activeNetworkInfo.isAvailable())) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
			} else {
				// The code is stored in FETCH_OPCODE before it is sent.
				SettingsPreferenceActivity2.FETCH_OPCODE = opcodeKey;
				SipEngine engine = SipEngine.getInstance();
				engine.sipProvider.a((b) null);
				engine.messageListener.sendOpcode(opcodeKey, "opcode");
			}

		} else {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), "Copyright Infrigement !", Toast.LENGTH_SHORT).show();
			edit.putBoolean( SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
			edit.commit();
			edit.apply();
		}
	}

	@Override
	public final void onSipEvent(org.zoolu.b.f.e event) {
		// Adds one pending row per opcode and userName pair, checking for an existing row first.
		// String.valueOf turns a null static into the text null, and sqlEscapeString quotes each
		// value for the lookup.
		DbHelper helper = new DbHelper( StartActivity.instance);
		String opcodeVal = StartActivity.opcodeValue;
		String userNameVal = StartActivity.userNameValue;

		String query = "select * from opcode where opcode=" + DatabaseUtils.sqlEscapeString(String.valueOf(opcodeVal))
				+ " and userName=" + DatabaseUtils.sqlEscapeString(String.valueOf(userNameVal));
		helper.open();
		Cursor cursor = helper.query(query);
		int queryResultSize = cursor.getCount();
		// Only the row count is needed, so the cursor is closed right away.
		cursor.close();

		if (queryResultSize == 0) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("opcode", opcodeVal);
			contentValues.put("userName", userNameVal);
			contentValues.put("serverSent", "pending");
			contentValues.put("time", System.currentTimeMillis());
			helper.open();
			helper.insert("opcode", contentValues);
		}
		// The database is closed before the event values are read.
		helper.database.close();

		// Five server values are read from the event. SaveSettingsTask takes them in this order:
		// SIP server, outbound server, footer, header, balance URL, which is not the order used
		// here.
		String outboundServer = event.e("out").e();
		String balanceUrl = event.e("bal").e();
		String sipServer = event.e("si").e();
		String headerTextValue = event.e("hd").e();
		String footerTextValue = event.e("ft").e();

		if (SettingsPreferenceActivity2.DEBUG_LOG) {
			new StringBuilder("loggg").append(event.toString());
		}

		instance.runOnUiThread(new SaveSettingsTask(this, sipServer, outboundServer, footerTextValue, headerTextValue, balanceUrl));
	}

	@Override
	public final void onSessionStopped() {
		// Posts TimeoutRunnable to the UI thread of the activity held in instance.
		instance.runOnUiThread(new TimeoutRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen and opens SignInActivity again.
		finish();
		startActivity(new Intent(this, SignInActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		// permitAll lets the UI thread do network and disk work without StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Starts the SipEngine service and keeps its intent in a shared static.
		SettingsPreferenceActivity2.SERVICE_INTENT = new Intent(this, SipEngine.class);
		startService(SettingsPreferenceActivity2.SERVICE_INTENT);
		// Listens for incoming SMS for the OTP; onDestroy unregisters the receiver.
		registerReceiver( smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		appContext = getApplicationContext();
		instance = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		savedHost = prefs.getString( userHostKey, null);
		opcodeValue = prefs.getString( opcodeKey, null);
		regId = prefs.getString( regIdKey, null);
		showPasswordCheckBox = findViewById(R.id.showpassword);
		otpField = findViewById(R.id.otpNo);
		phoneField = findViewById(R.id.opcode);
		userNameField = findViewById(R.id.username);
		passwordField = findViewById(R.id.password);
		displayNameField = findViewById(R.id.displayName);

		SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED = prefs.getBoolean( SettingsPreferenceActivity2.KEY_VOLUME_BOOSTER_ENABLED, false);
		SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED = prefs.getBoolean( SettingsPreferenceActivity2.KEY_SPEAKER_BOOSTER_ENABLED, false);
		// Uses the same 1 + value/1000 rule as the seek bar: the default "100" gives 1.1. A stored
		// value that is not a number throws NumberFormatException.
		SettingsPreferenceActivity2.MIC_GAIN_FACTOR = ((Double.parseDouble(prefs.getString( SettingsPreferenceActivity2.KEY_MIC_VOLUME, "100"))) / 1000) + 1;
		SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR = ((Double.parseDouble(prefs.getString( SettingsPreferenceActivity2.KEY_SPEAKER_VOLUME, "100"))) / 1000) + 1;

		autoLoginCheckBox = findViewById(R.id.autologin);
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		autoLoginEnabled = defaultSharedPreferences.getBoolean( SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
		userNameValue = defaultSharedPreferences.getString( SettingsPreferenceActivity2.KEY_USER_NAME, "");
		passwordValue = defaultSharedPreferences.getString( SettingsPreferenceActivity2.KEY_USER_PASSWORD, "");
		displayNameValue = defaultSharedPreferences.getString( SettingsPreferenceActivity2.KEY_DISPLAY_NAME, "");
		// Opened here and closed in onDestroy.
		dbHelper = new DbHelper(this).open();

		boolean serverChanged = this.getIntent().getBooleanExtra("change_In_Server", false);

		if (SettingsPreferenceActivity2.DEBUG_LOG) {
			String phone = defaultSharedPreferences.getString( SettingsPreferenceActivity2.KEY_PHONE_NUMBER, "9");
		}

		autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));

		try {
			// The bgColor, platinum, brand and settings meta-data keys must all be present. A
			// missing key makes get return null and toString throw, and only NameNotFoundException
			// is caught. If that exception is caught, appInfo stays null and startLogin later
			// throws.
			appInfo = getApplicationContext().getPackageManager().getApplicationInfo( getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			String bgColor = appInfo.metaData.get("bgColor").toString();
			String platinum = appInfo.metaData.get("platinum").toString().trim();
			brand = appInfo.metaData.getString("brand").toString();
			String settings = appInfo.metaData.get("settings").toString().trim();
		
			
			SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = prefs1.edit();

			// When platinum is "true", the op meta-data gives a fixed operator code and
			// semiplatinum is stored as true.
			if (platinum.equals("true")) {
				operatorCode = appInfo.metaData.get("op").toString();
				edit.putBoolean(semiPlatinumKey, true);
				edit.commit();
				edit.apply();
			} else
			{
				edit.putBoolean(semiPlatinumKey, false);
				edit.commit();
				edit.apply();
			}

			// A bgColor of the text "null" is stored as a null preference.
			if (bgColor != null && (!bgColor.equals("null"))) {
				edit.putString(bgColorKey, bgColor);
				edit.commit();
				edit.apply();
			} else {
				edit.putString(bgColorKey, null);
				edit.commit();
				edit.apply();
			}

			if (settings.equals("true")) {
				edit.putBoolean(settingsKey, true);
				edit.commit();
				edit.apply();
			} else
			{
				edit.putBoolean(settingsKey, false);
				edit.commit();
				edit.apply();
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// After a server change, a non-cancelable dialog shows and StartupRunnable runs 700 ms
		// later; onPause removes the runnable if the screen leaves first.
		if (serverChanged) {
			final ProgressDialog progress = progressDialog = new ProgressDialog(this);
			progress.setTitle("Loading");
			progress.setCancelable(false);
			progress.setMessage("Please wait loading...");
			progress.show();
			handler = new Handler();
			delayedTask = new StartupRunnable(this);
			handler.postDelayed(delayedTask, 700);
		}

		// Otherwise, if auto-login is on and an op code is saved, the app goes straight to
		// MainActivity.
		if (!serverChanged && autoLoginEnabled && opcodeValue != null) {
			finish();
			startActivity(new Intent(StartActivity.this, MainActivity.class));
		}
		
		// A fixed operator code replaces opcodeValue with DEFAULT_COUNTRY_CODE in front. This runs
		// after the auto-login check, which used the saved value, and submit later replaces it
		// with the operator code without the prefix.
		if(operatorCode!=null){
			opcodeValue = operatorCode.toString();
			opcodeValue=SettingsPreferenceActivity2.DEFAULT_COUNTRY_CODE+opcodeValue;
		}
		
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; that exception is ignored
		// here.
		try {
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {}

		dbHelper.database.close();
		
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing cancels any pending StartupRunnable and closes any dialog that is showing.
		if (handler != null) {
			handler.removeCallbacks(delayedTask);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void otpsubmit(View view) {
		// An OTP that is blank after trimming only shows a toast; otherwise the trimmed code is
		// saved and submitted.
		if (!otpField.getText().toString().trim().equals("")) {
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = defaultSharedPreferences.edit();
			edit.putString( otpKey, otpField.getText().toString().trim());

			edit.commit();
			edit.apply();
			submitOtp(otpField.getText().toString().trim());
		} else {
			Toast.makeText(getApplicationContext(), "Please Enter OTP !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns to SignInActivity so a new code can be requested.
	 */
	public void resend(View view) {
		finish();
		startActivity(new Intent(this, SignInActivity.class));
	}

	public void submit(View view) {
		selectedOpcode = "";

		// A fixed operator code from meta-data takes priority over whatever was typed in the op
		// code field.
		if (operatorCode != null)
			selectedOpcode = operatorCode;
		else
			selectedOpcode = phoneField.getText().toString();

		// User name and password are checked untrimmed, so only spaces still pass; the display
		// name is checked after them.
		if (!userNameField.getText().toString().equals("") && !passwordField.getText().toString().equals("")) {
			if (displayNameField.getText().toString().equals("")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder( this);
				dialog.setTitle("Info");
				dialog.setMessage("Please enter display Name !").setCancelable( false)
				.	setPositiveButton("OK",new StartDialogListener(this));
				
				dialog.create().show();

			} else {
				regId = prefs.getString( regIdKey, null);
				SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = defaultSharedPreferences.edit();

				if (SettingsPreferenceActivity2.DEBUG_LOG) {
					new StringBuilder("+++++++++++++++++++++++>>  ").append(selectedOpcode.toString());
				}

				// The op code, credentials and auto-login choice are committed before the login
				// request starts.
				edit.putString( opcodeKey, selectedOpcode);
				edit.putString( SettingsPreferenceActivity2.KEY_USER_NAME, userNameField.getText().toString());
				edit.putString( SettingsPreferenceActivity2.KEY_USER_PASSWORD, passwordField.getText().toString());

				if (autoLoginCheckBox.isChecked()) {
					edit.putBoolean( SettingsPreferenceActivity2.KEY_AUTO_LOGIN, true);
				} else {
					edit.putBoolean( SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
				}

				edit.commit();
				edit.apply();
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(getResources().getString(R.string.app_name));
				progressDialog.setMessage("Please wait loading...");
				progressDialog.show();
				// The statics are set before startLogin because onSipEvent reads them when the
				// reply arrives.
				opcodeValue = selectedOpcode;
				userNameValue = userNameField.getText().toString();
				passwordValue = passwordField.getText().toString();
				startLogin(opcodeValue);
			}

		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Info");
			dialog.setMessage("Please enter credentials !").setCancelable(false).setPositiveButton("OK",new DismissClickListener(this));
			dialog.create().show();
		}
	}
}
