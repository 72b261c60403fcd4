/*
 * Login screen that prefills the stored user name and password. On login it checks the network and
 * the input, saves the credentials and auto-login choice to default shared preferences, then
 * starts MainActivity. onCreate must run before login, because login reads the views that onCreate
 * looks up.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.besto.app.dialer.R;

public class LoginActivity extends Activity {


	public static String userNamePreferenceKey = "userName_preference";
	public static String userNamePasswordKey = "userName_password";
	public static String userNamePortKey = "userName_port";
	/**
	 * When this boolean preference is true, onCreate leaves the version text unset.
	 */
	public static String showVersionKey = "semiplatinum";
	public static String userHostKey = "user_host";
	public static String autoLoginKey = "user_autologin";

	/** The username. */
	EditText username;

	/** The password. */
	EditText password;

	/** The stored user name. */
	String userName;

	/** The stored password. */
	String userPassword;

	/** The host. */
	String host;

	/** The port. */
	String port;

	private CheckBox autoLoginBox = null;
	boolean autoLogin = false;
	TextView versionText = null;

	/**
	 * Checks run in order: network first, then both fields non-empty, and only then are values
	 * saved.
	 */
	public void login(View view) {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so both no network and a
		// disconnected one lead to the toast.
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();

		if (isConnected) {
			// Text made only of whitespace counts as filled in.
			if (!username.getText().toString().equals("")
					&& !password.getText().toString().equals("")) {
				try {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

					editor.putString(userNamePreferenceKey, username.getText().toString());
					editor.putString(userNamePasswordKey, password.getText().toString());

					// The checkbox state is always written as an explicit true or false.
					if (autoLoginBox.isChecked()) {
						editor.putBoolean(autoLoginKey, true);
					} else {
						editor.putBoolean(autoLoginKey, false);
					}
					editor.commit();
					editor.apply();
					Intent intent = new Intent(this, MainActivity.class);
					// Finishing first takes the login screen out of the back stack, so pressing
					// back from MainActivity does not return here.
					finish();
					startActivity(intent);

				} catch (Exception e) {

					// If saving throws, navigation is skipped and the error is only logged.
					e.printStackTrace();
				}

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Info");
				builder.setMessage("Please enter credentials !")
						.setCancelable(false)
						.setPositiveButton("OK", new LoginDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		username = findViewById(R.id.username);
		password = findViewById(R.id.password);
		versionText = findViewById(R.id.versioncode);
		autoLoginBox = findViewById(R.id.autologin);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		autoLogin = preferences.getBoolean(autoLoginKey, false);

		boolean showversion = preferences.getBoolean(showVersionKey, false);

		// The version name is shown when the preference is false or missing.
		if (!showversion) {
			try {

				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 0);

				String version = info.versionName;

				versionText.setText(version);

			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}

		}

		// Empty-string defaults leave the fields blank on first launch.
		userName = preferences.getString(userNamePreferenceKey, "");
		userPassword = preferences.getString(userNamePasswordKey, "");
		host = preferences.getString(userHostKey, "");
		port = preferences.getString(userNamePortKey, "");

		username.setText(userName);
		password.setText(userPassword);

		// && binds tighter than ||, so autoLogin being true is enough on its own to check the box.
		if (userName != "" && userPassword != "" || autoLogin)
			autoLoginBox.setChecked(true);
		else
			autoLoginBox.setChecked(false);

		// The listener is attached after the initial setChecked, so that programmatic change does
		// not reach RememberMeCheckListener.
		autoLoginBox.setOnCheckedChangeListener(new RememberMeCheckListener(this));
	}
}
