/*
 * Lets the user submit a recharge pin through the rechargepin(View) handler. The handler checks
 * the input box and, if it is empty, shows an info dialog asking for a pin. Otherwise it shows a
 * spinner that the user cannot cancel and starts RechargePinTask with the entered text.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.besto.app.dialer.R;

public class rechargepin extends Activity {
	
	EditText pinInput;
	SharedPreferences preferences;
	public static String PREF_NAME_KEY = "userName_preference";
	public static String PREF_PASSWORD_KEY = "userName_password";
	final Context context = this;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargepin);
		
		pinInput = findViewById(R.id.rechargepin);
		
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		
	}

	/**
	 * Only an exactly empty string counts as missing; input made only of spaces goes on to the
	 * task.
	 */
	public void rechargepin(View v) {

		if (pinInput.getText().toString().equals("")) {

			AlertDialog.Builder dialog;

			dialog = new AlertDialog.Builder(this);

			dialog.setTitle("Info");

			// Because the alert is not cancelable, only the OK button, handled by
			// RechargePinDialogListener, closes it.
			dialog.setMessage("Please enter pin Number !")
					.setCancelable(false)
					.setPositiveButton("OK",
							new RechargePinDialogListener(this));

			AlertDialog alert = dialog.create();

			alert.show();

		} else {
			
			    // The dialog is kept in the progressDialog field and cannot be canceled with back,
			    // so it stays up until code dismisses it.
			    progressDialog = new ProgressDialog(
                        this, R.style.MyTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
		
			new RechargePinTask(this, (byte) 0).execute(pinInput.getText().toString());
		}

	}
	
	
}
