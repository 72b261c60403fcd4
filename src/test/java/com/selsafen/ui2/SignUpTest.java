/*
 * Robolectric tests of the sign-up and login paths: the country picker, OTP request and verify
 * (including an OTP arriving by SMS), opcode provisioning with a fallback server, manual
 * credentials, auto-login and the login screen. The phone number, OTP, opcode and credentials pass
 * from one screen to the next through shared preferences, so tests seed those keys before building
 * the screen that reads them. Server addresses and the API URL are static fields that some tests
 * point at silent or closed local ports, restoring them in finally. Missing network is simulated
 * by clearing the active NetworkInfo on Robolectric's ConnectivityManager shadow.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.telephony.SmsMessage;
import android.widget.CheckBox;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.utils.HttpUtils;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Country picker, OTP request and verify, provisioning, manual credentials,
 * auto-login and the login screen.
 */
public class SignUpTest extends AppTestBase {

	@Test
	public void countryPickerSetsCodeAndFlag() {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn.countryCodeView.performClick();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The row is looked up by name, so the order of the picker's country list does not matter.
		picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("United Kingdom"));
		assertEquals("(+44)", signIn.countryCodeView.getText().toString());
		assertEquals(R.drawable.gb, shadowOf(signIn.countryFlagView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void otpRequestOpensStartActivity() {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn.phoneField.setText("5550100");
		signIn.signIn(null);
		started(signIn, StartActivity.class);
		// The selected country code is put in front of the number: 5550100 goes out as 15550100,
		// so the default code here is 1.
		assertEquals("OTP sent to 15550100", toast());
		assertEquals(6, provider.otp("15550100").length());
	}

	@Test
	public void otpRequestRefusals() {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn.phoneField.setText("55501");
		signIn.signIn(null);
		// Five digits fail the local check at once, so no wait is needed. The 18-digit number
		// below passes that check and is refused by the provider, hence the until.
		assertEquals("Enter valid number", toast());
		signIn.phoneField.setText("555010055501005550");
		signIn.signIn(null);
		until(() -> "Invalid Mobile Number".equals(toast()));
		String api = SettingsPreferenceActivity2.API_BASE_URL;
		// A closed local port makes the OTP request fail, which the screen reports as "Service
		// Unavailable".
		SettingsPreferenceActivity2.API_BASE_URL = "http://127.0.0.1:9/";
		try {
			signIn.phoneField.setText("5550100");
			signIn.signIn(null);
			until(() -> "Service Unavailable".equals(toast()));
		} finally {
			SettingsPreferenceActivity2.API_BASE_URL = api;
		}
	}

	/**
	 * Starts the engine before building StartActivity. A null intent gives the screen's default
	 * start.
	 */
	static StartActivity startActivity(Intent intent) {
		engine();
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	@Test
	public void otpVerifyStoresCredentialsAndLogsIn() throws Exception {
		prefs().edit().putString("phonenumber", "15550101").commit();
		// Asks the provider for an OTP directly, so that a code exists for the number stored under
		// "phonenumber", which StartActivity verifies against.
		HttpUtils.postRequest(SettingsPreferenceActivity2.API_BASE_URL + "subscriber/otprequest",
				Arrays.asList(new BasicNameValuePair("mobileNo", "15550101")));
		StartActivity start = startActivity(null);
		start.otpField.setText(provider.otp("15550101"));
		start.otpsubmit(null);
		started(start, MainActivity.class);
		// A verified OTP gives the user name "OTP" plus the number, the number as display name,
		// and an 8-character password.
		assertEquals("OTP15550101", prefs().getString("userName_preference", ""));
		assertEquals("15550101", prefs().getString("display_name", ""));
		assertEquals(8, prefs().getString("userName_password", "").length());
	}

	@Test
	public void otpVerifyRefusals() {
		prefs().edit().putString("phonenumber", "15550102").commit();
		StartActivity start = startActivity(null);
		start.otpsubmit(null);
		assertEquals("Please Enter OTP !", toast());
		start.otpField.setText("000000");
		start.otpsubmit(null);
		until(() -> "Invalid OTP".equals(toast()));
	}

	/** An SMS whose body holds "R-" submits the digits that follow it. */
	@Test
	public void otpSmsDigitsAreSubmitted() {
		StartActivity start = startActivity(null);
		// The received-SMS PDU format starts with the service centre address length, which
		// encodedMessage leaves out. The zero byte at the front of the new array stands for an
		// empty address.
		byte[] submit = SmsMessage.getSubmitPdu(null, "15550103", "Your code: R-482913", false).encodedMessage;
		byte[] pdu = new byte[submit.length + 1];
		System.arraycopy(submit, 0, pdu, 1, submit.length);
		// Delivers the PDU the way the platform does, as the "pdus" extra of an SMS_RECEIVED
		// broadcast.
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		until(() -> "482913".equals(start.otpField.getText().toString()));
		// The six digits after "R-" are put in the OTP field and also stored under "otp".
		assertEquals("482913", prefs().getString("otp", ""));
	}

	@Test
	public void provisioningStoresServerSettingsAndOpensDialer() {
		engine();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity start = controller.get();
		// userNameValue is a static field that startLogin reads, so it is set before the login
		// begins.
		StartActivity.userNameValue = "prov1";
		start.startLogin("3101234");
		started(start, MainActivity.class);
		// The activity is destroyed before the checks. The provisioned server settings, and one
		// opcode row for prov1, must then be in preferences and the database.
		controller.destroy();
		assertEquals("127.0.0.1", prefs().getString("user_host", ""));
		assertEquals("" + SIP_PORT, prefs().getString("userName_port", ""));
		assertEquals("127.0.0.1", prefs().getString("outbound_host", ""));
		assertEquals("Header", prefs().getString("header_text", ""));
		assertEquals("Footer", prefs().getString("footer_text", ""));
		assertTrue(prefs().getString("balance_url", "").startsWith("http://127.0.0.1:8080/"));
		Cursor row = new DbHelper(app()).open().query("select * from opcode where userName='prov1'");
		assertEquals(1, row.getCount());
	}

	@Test
	public void provisioningFailuresAndAlternateServer() {
		String first = SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS;
		try {
			StartActivity start = startActivity(null);
			start.startLogin("999");
			// The opcode 999 is refused, while 1234 is accepted in the steps that follow.
			until(() -> "Invalid opcode!".equals(toast()));
			stopEngine();
			// The first server is silent: the second one is asked after the timeout.
			SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS = "127.0.0.1:5099";
			start = startActivity(null);
			start.startLogin("1234");
			started(start, MainActivity.class);
			stopEngine();
			// Now both the outbound and the SIP server are silent, so no server answers and the
			// login reports a timeout.
			SettingsPreferenceActivity2.SIP_SERVER_ADDRESS = "127.0.0.1:5099";
			start = startActivity(null);
			start.startLogin("1234");
			until(() -> "Connection Timeout!".equals(toast()));
		} finally {
			SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS = first;
			SettingsPreferenceActivity2.SIP_SERVER_ADDRESS = first;
		}
	}

	/** The loading dialog of the restart and OTP paths is the one that the login ends. */
	@Test
	public void restartTimeoutAndOtpWithoutNetworkEndTheLoadingDialog() throws Exception {
		String first = SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS;
		SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS = SettingsPreferenceActivity2.SIP_SERVER_ADDRESS = "127.0.0.1:5099";
		try {
			prefs().edit().putString("opcode", "1234").commit();
			// A restart with change_In_Server uses the stored opcode 1234 against silent servers.
			// The timeout must also dismiss the loading dialog.
			startActivity(new Intent(app(), StartActivity.class).putExtra("change_In_Server", true));
			until(() -> "Connection Timeout!".equals(toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS = SettingsPreferenceActivity2.SIP_SERVER_ADDRESS = first;
		}
		stopEngine();
		prefs().edit().putString("phonenumber", "15550104").commit();
		HttpUtils.postRequest(SettingsPreferenceActivity2.API_BASE_URL + "subscriber/otprequest",
				Arrays.asList(new BasicNameValuePair("mobileNo", "15550104")));
		StartActivity start = startActivity(null);
		// With no active network, the OTP submit must show the connection message and close its
		// loading dialog too.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start.otpField.setText(provider.otp("15550104"));
		start.otpsubmit(null);
		until(() -> "Please Check your Internet Connection".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void manualCredentialsLogIn() {
		StartActivity start = startActivity(null);
		start.userNameField.setText("manual1");
		start.passwordField.setText("pw");
		start.displayNameField.setText("Manual");
		start.submit(null);
		started(start, MainActivity.class);
		assertEquals("manual1", prefs().getString("userName_preference", ""));
		// Manual credentials store 1234 as the opcode.
		assertEquals("1234", prefs().getString("opcode", ""));
	}

	@Test
	public void manualCredentialsRefusals() {
		StartActivity start = startActivity(null);
		start.submit(null);
		assertEquals("Please enter credentials !", alertText());
		start.userNameField.setText("manual2");
		start.passwordField.setText("pw");
		start.submit(null);
		assertEquals("Please enter display Name !", alertText());
		// The network is checked only after both field alerts, so the empty-field alerts above
		// appear even when the connection is fine.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start.displayNameField.setText("Manual");
		start.submit(null);
		assertEquals("Please Check your Internet Connection", toast());
	}

	@Test
	public void autoLoginGoesOnToTheDialer() {
		prefs().edit().putBoolean("user_autologin", true).putString("userName_preference", "auto1").putString("opcode", "1234").commit();
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// With auto-login on, the sign-in screen goes straight to StartActivity. The intent it
		// starts is replayed here, and that screen then opens the dialer.
		StartActivity start = startActivity(started(signIn, StartActivity.class));
		started(start, MainActivity.class);
		stopEngine();
		StartActivity restart = startActivity(new Intent(app(), StartActivity.class).putExtra("change_In_Server", true));
		started(restart, MainActivity.class);
		// After the restart, the stored opcode 1234 reads 3101234.
		assertEquals("3101234", prefs().getString("opcode", ""));
	}

	@Test
	public void loginScreenSavesCredentials() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.login(null);
		assertEquals("Please enter credentials !", alertText());
		login.username.setText("login1");
		login.password.setText("secret");
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
		login.login(null);
		started(login, MainActivity.class);
		assertEquals("secret", prefs().getString("userName_password", ""));
		assertTrue(prefs().getBoolean("user_autologin", false));
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.login(null);
		// This screen's message uses a lowercase "check", unlike StartActivity's, so the two
		// strings are not interchangeable.
		assertEquals("Please check your internet connection", toast());
	}
}
