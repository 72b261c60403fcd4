/*
 * First sign-in screen: it combines a country dialing code with a phone number, saves the result,
 * and starts an OTP request on a background thread while a progress dialog shows. On create it
 * loads a country list from a raw resource into a map that the country picker uses, and it jumps
 * straight to StartActivity if auto-login is on and a user name is saved. The saved user name and
 * password, the app context and the current instance are kept in statics for other classes.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.besto.app.dialer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SignInActivity extends Activity {

	EditText phoneField;

	public static String sessionValue = null;
	public static String savedUserName = null;
	public static String savedPassword = null;
	public static String savedDisplayName = null;
	public static Context appContext;
	String fullNumber;
	String smsSenderId = "MM-MSGIND";

	/**
	 * Replaced with each new instance in onCreate.
	 */
	public static SignInActivity instance;
	SharedPreferences prefs = null;
	/**
	 * Maps country name to "flagCode,dialingCode" in file order; a repeated name keeps its first
	 * position but takes the last value.
	 */
	LinkedHashMap countryCodeMap = new LinkedHashMap();
	TextView countryCodeView;
	ImageView countryFlagView;
	boolean autoLoginEnabled = false;
	
	private CheckBox showPasswordBox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phscreen);

		phoneField = findViewById(R.id.phNumber);
		appContext = getApplicationContext();
		instance = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		countryCodeView = findViewById(R.id.countryCodeText);

		
		autoLoginEnabled = prefs.getBoolean( SettingsPreferenceActivity2.KEY_AUTO_LOGIN,false);
		savedUserName = prefs.getString( SettingsPreferenceActivity2.KEY_USER_NAME,"");
		savedPassword = prefs.getString( SettingsPreferenceActivity2.KEY_USER_PASSWORD,"");


		countryFlagView = findViewById(R.id.btnCountryCode);
		InputStream inputStream = getResources().openRawResource(R.raw.country_codes);

		BufferedReader buffreader = new BufferedReader(new InputStreamReader( inputStream));
		String line;

		StringBuilder builder = new StringBuilder();

		List<String> countryDetailList = new ArrayList<String>();
		// A read error stops the loop but keeps the lines already read; the finally block closes
		// the stream in every case.
		try {
			while (( line = buffreader.readLine()) != null) {
				countryDetailList.add(line);
			}
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				inputStream.close();
			} catch (IOException ex) {
				ex.getMessage();
			}
		}

		int countryDetailsSize = countryDetailList.size();

		// Each line: country name, two-letter code (the flag's resource name), (unused), dialing code
		for ( int index = 0; index < countryDetailsSize; index++) {
			// A line with fewer than four comma-separated fields throws
			// ArrayIndexOutOfBoundsException and aborts onCreate. Example: the line Name,xx,yy,44
			// stores Name -> xx,44.
			String[] countryDetailsArray = countryDetailList.get( index).toString().split(",");
			String countryName = countryDetailsArray[0];
			String flagResourceName = countryDetailsArray[1];
			String dialingCode = countryDetailsArray[3];
			countryCodeMap.put( countryName, flagResourceName + "," + dialingCode);
		}		

		// Even after finish, onCreate runs to the end, so the picker listener below is still set.
		if (autoLoginEnabled && savedUserName != null && !savedUserName.trim().equals("")) {
			finish();
			startActivity(new Intent(this, StartActivity.class));
		}

		countryCodeView.setOnClickListener(new CountryPickerClickListener(this));
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	public void signIn(View view) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();

		// The length check uses the untrimmed text, so surrounding spaces count toward the minimum
		// of 6 characters.
		if (phoneField.getText().toString().trim().equals("") || phoneField.getText().toString().length() < 6) {
			Toast toast = Toast.makeText(getApplicationContext(), "Enter valid number", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		} else {
			// Strips the "(+" and ")" around the picker's code: "(+44)" with 7123456 gives
			// 447123456.
			fullNumber = ( countryCodeView.getText().toString().replace("(+", "").replace(")", "")) + phoneField.getText().toString().trim();

			if ( SettingsPreferenceActivity2.DEBUG_LOG){
				fullNumber.toString();
				 
			}				

			edit.putString(SettingsPreferenceActivity2.KEY_PHONE_NUMBER, fullNumber.trim());
			edit.commit();
			edit.apply();

			String data = fullNumber;
			ProgressDialog progress = new ProgressDialog(this);
			progress.setTitle(getResources().getString(R.string.app_name));
			progress.setMessage("Please wait loading...");
			progress.show();

			// OtpRequestTask gets the combined number and the dialog that is showing, and runs on
			// its own thread.
			Thread t = new Thread( new OtpRequestTask( this, data, progress));
			t.start();
		}
	}
}
