/*
 * Lets the user type a caller ID number and stores it in default shared preferences under
 * KEY_DISPLAY_NAME. SettingsPreferenceActivity.loadSettings reads that key back as the profile's
 * displayNumber.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.besto.app.dialer.R;

public class DisplayNumberActivity extends Activity {

	final Context context = this;
	EditText callerEditText = null;
	Button callerIdButton = null;
	SharedPreferences preferences = null;
	
	public void callerid(View view) {

		// Only an exactly empty field is rejected. Input made only of spaces passes and is saved
		// as an empty string once the spaces are stripped below.
		if (callerEditText.getText().toString().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Info");
			builder.setMessage("Please enter Number")
					.setCancelable(false)
					.setPositiveButton("OK", new DisplayNumberDismissListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

			// Removes every space character (other whitespace stays). Example: "555 123 4567"
			// becomes "5551234567".
			String displayName = callerEditText.getText()
					.toString().replace(" ", "");

			editor.putString(SettingsPreferenceActivity2.KEY_DISPLAY_NAME, displayName);
			editor.commit();
			editor.apply();

			Toast.makeText(getApplicationContext(),
					"CallerId Added Successfully", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_displaynumber);
		// callerid relies on this lookup having run, since it reads callerEditText directly.
		callerEditText = findViewById(R.id.caller_txt);
		callerIdButton = findViewById(R.id.callerid_btn);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

}
