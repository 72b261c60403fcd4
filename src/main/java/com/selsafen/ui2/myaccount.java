/*
 * Shows the stored account details when the activity is created. It reads the user name and
 * password from default shared preferences, each defaulting to an empty string, and fills the pin,
 * password and balance text views. The balance comes from the static
 * SettingsPreferenceActivity2.BALANCE.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.besto.app.dialer.R;

public class myaccount extends Activity {
	SharedPreferences preferences;
	public static String PREF_NAME_KEY = "userName_preference";
	public static String PREF_PASSWORD_KEY = "userName_password";
	String no;
	final Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
		
		TextView pin = findViewById(R.id.pin);
		TextView password = findViewById(R.id.password);
		TextView balance = findViewById(R.id.balance);
		
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		no = preferences.getString(PREF_NAME_KEY, "");
		
		// strip the "OTP" prefix from the stored user name
		if(no.startsWith("OTP")){
			// For example, OTP12345 becomes 12345, and a name that is exactly OTP becomes empty.
			no=no.substring(3,no.length());
			}
		
		// Any exception while filling the views is caught, so the activity still opens.
		try {
			pin.setText("Pin : "+no);
			password.setText("Pass :  "+preferences.getString(PREF_PASSWORD_KEY, ""));
			balance.setText("Balance :  "+SettingsPreferenceActivity2.BALANCE);
			
        } catch (Exception e) {
        	new StringBuilder("myaccount ********************").append(e.getMessage());
		}
		
		
	}

}
