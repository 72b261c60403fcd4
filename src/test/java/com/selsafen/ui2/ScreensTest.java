/*
 * Robolectric tests for the call history and call record lists, the settings menu and the screens
 * it opens, recharge, caller ID, credit transfer, sign-out and the restart on server trouble. Each
 * test builds an activity, sets its public fields and calls its click handlers directly with a
 * null View. Where the screen answers asynchronously, the test polls with until on the test
 * provider, a toast or the latest dialog. Shared preferences and static fields such as
 * SettingsPreferenceActivity2.API_BASE_URL and PresenceListener.onlineContacts carry state between
 * screens, so the tests that change a server URL or the online set put it back in a finally block.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.sip.PresenceListener;
import com.selsafen.ui2.model.CdrRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The list and settings screens, sign-out and the restart on server trouble.
 */
public class ScreensTest extends AppTestBase {

	@Test
	public void callHistoryListsThisHostNewestFirst() {
		prefs().edit().putString("user_host", "127.0.0.1").commit();
		DbHelper db = new DbHelper(app());
		db.insertCallLog("5550171", "1", "1", "Eve", "127.0.0.1", "00.00");
		db.insertCallLog("5550172", "1", "1", "Finn", "other.host", "00.00");
		// This row shares its host with the first and was inserted last, so newest-first puts it
		// at position 0. Clicking position 0 below must therefore return 5550173, not 5550171.
		db.insertCallLog("5550173", "2", "1", "Gina", "127.0.0.1", "00.00");
		ListCallLogs logs = Robolectric.buildActivity(ListCallLogs.class).setup().get();
		assertEquals(2, logs.listView.getAdapter().getCount());
		TextView when = logs.listView.getAdapter().getView(0, null, logs.listView).findViewById(android.R.id.text2);
		// Expects a two-digit hour and minute with AM or PM, two spaces, then a three-letter
		// month, a two-digit day and a four-digit year.
		assertTrue(when.getText().toString().matches("\\d\\d:\\d\\d [AP]M  \\w{3} \\d\\d, \\d{4}"));
		// A click on a row hands the number back to the caller as the "result" extra of the
		// screen's result intent.
		shadowOf(logs.listView).performItemClick(0);
		assertEquals("5550173", shadowOf(logs).getResultIntent().getStringExtra("result"));
		// A second screen checks the clear button. Afterwards both the adapter and the
		// contacts_log table must be empty, so clearing deletes the stored rows rather than only
		// emptying the list.
		ListCallLogs again = Robolectric.buildActivity(ListCallLogs.class).setup().get();
		((android.view.View) again.clearButton).performClick();
		assertEquals(0, again.listView.getAdapter().getCount());
		assertEquals(0, new DbHelper(app()).open().query("select * from contacts_log").getCount());
	}

	@Test
	public void callRecordsListTheProvidersCalls() throws Exception {
		MainActivity main = connectedCall("cdr1", "5550181");
		main.findViewById(R.id.phone_end).performClick();
		// Waits until the provider has billed the ended call, seen as cdr1's balance dropping
		// below 5, before the records are fetched.
		until(() -> provider.balance("cdr1") < 5);
		prefs().edit().putString("switch_type", "nexgeold").commit();
		ListCDR cdr = Robolectric.buildActivity(ListCDR.class).setup().get();
		// The records adapter is set once the provider answers, so the test polls for it before
		// reading item 0.
		until(() -> cdr.listView.getAdapter() != null);
		CdrRecord record = (CdrRecord) cdr.listView.getAdapter().getItem(0);
		assertEquals("5550181", record.destination);
		assertEquals("Alice", record.contactName);
		assertEquals("0.10", record.amount);
	}

	@Test
	public void callRecordsNotFound() {
		Robolectric.buildActivity(ListCDR.class).setup();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No Record Found !", alertText());
		// Clears the last dialog so that the next until waits for the second screen's alert, not
		// the first one's.
		ShadowAlertDialog.reset();
		prefs().edit().putString("switch_type", "nexgeold").putString("user_host", "127.0.0.1").commit();
		Robolectric.buildActivity(ListCDR.class).setup();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No Record Found !", alertText());
	}

	@Test
	public void settingsMenuOpensEachScreen() {
		Settingslist settings = Robolectric.buildActivity(Settingslist.class).setup().get();
		ListView list = settings.findViewById(R.id.listView1);
		// The order matches the menu rows from position 1 onward. Position 6 is logout, which is
		// covered in logoutInSettingsSignsOut.
		Class<?>[] screens = { myaccount.class, rechargepin.class, DisplayNumberActivity.class, Transaction.class, aboutus.class };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i + 1);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void myAccountAndAbout() {
		// The account screen drops the "OTP" prefix: OTP15550190 shows as "Pin : 15550190". The
		// password and balance labels carry two spaces.
		prefs().edit().putString("userName_preference", "OTP15550190").putString("userName_password", "pw190").commit();
		// BALANCE is a static field the screen reads when it is built, so it is set first. It is
		// not restored afterwards.
		SettingsPreferenceActivity2.BALANCE = "$1.50";
		myaccount account = Robolectric.buildActivity(myaccount.class).setup().get();
		assertEquals("Pin : 15550190", ((TextView) account.findViewById(R.id.pin)).getText().toString());
		assertEquals("Pass :  pw190", ((TextView) account.findViewById(R.id.password)).getText().toString());
		assertEquals("Balance :  $1.50", ((TextView) account.findViewById(R.id.balance)).getText().toString());
		aboutus about = Robolectric.buildActivity(aboutus.class).setup().get();
		assertEquals("Version\n1.0", ((TextView) about.findViewById(R.id.about_view)).getText().toString());
	}

	@Test
	public void rechargePinPostsThePin() {
		provisioned("rp1", "pwrp1");
		provider.addPin("135790", 1.5);
		rechargepin screen = Robolectric.buildActivity(rechargepin.class).setup().get();
		// With the pin field empty, the screen shows an alert straight away, with no wait.
		screen.rechargepin(null);
		assertEquals("Please enter pin Number !", alertText());
		screen.pinInput.setText("135790");
		screen.rechargepin(null);
		until(() -> toast() != null && toast().startsWith("Recharged"));
		// The balance ends equal to the 1.5 the pin is worth.
		assertEquals(1.5, provider.balance("rp1"), 0.001);
	}

	@Test
	public void callerIdIsStoredWithoutSpaces() {
		DisplayNumberActivity screen = Robolectric.buildActivity(DisplayNumberActivity.class).setup().get();
		screen.callerid(null);
		assertEquals("Please enter Number", alertText());
		screen.callerEditText.setText("555 0199");
		screen.callerid(null);
		// The space typed in "555 0199" is removed before the number is stored as display_name.
		assertEquals("5550199", prefs().getString("display_name", ""));
		assertEquals("CallerId Added Successfully", toast());
	}

	/**
	 * Clears earlier toasts so that until waits for this attempt's message, then returns that
	 * message.
	 */
	static String transfer(Transaction screen, String to, String amount) {
		org.robolectric.shadows.ShadowToast.reset();
		screen.toAccountField.setText(to);
		screen.amountField.setText(amount);
		screen.transactAcc(null);
		until(() -> toast() != null);
		return toast();
	}

	@Test
	public void transferMovesCredit() throws Exception {
		provisioned("tr1", "pwtr1");
		credit("tr1", 5);
		provider.addSubscriber("OTP5550200", "x");
		Transaction screen = Robolectric.buildActivity(Transaction.class).setup().get();
		// The recipient is typed without its "OTP" prefix, yet the credit reaches the OTP5550200
		// account: 5 - 2 leaves 3, and the recipient gets 2.
		assertTrue(transfer(screen, "5550200", "2").startsWith("Transferred"));
		assertEquals(3, provider.balance("tr1"), 0.001);
		assertEquals(2, provider.balance("OTP5550200"), 0.001);
	}

	/** The provider's refusals map to the messages the screen shows. */
	@Test
	public void transferMessages() throws Exception {
		provisioned("tr2", "pwtr2");
		credit("tr2", 1);
		provider.addSubscriber("OTP5550201", "x");
		Transaction screen = Robolectric.buildActivity(Transaction.class).setup().get();
		// Both fields are empty here, and the account alert comes first, so the account is checked
		// before the amount.
		screen.transactAcc(null);
		assertEquals("Please enter Account Number !", alertText());
		screen.toAccountField.setText("5550201");
		screen.transactAcc(null);
		assertEquals("Please enter Amount !", alertText());
		assertEquals("Invalid Account", transfer(screen, "5550299", "1"));
		// tr2 holds a credit of 1, so 9 is refused for lack of balance, and 0 is refused on its
		// own value.
		assertEquals("Insufficient Balance In Master Pin", transfer(screen, "5550201", "9"));
		assertEquals("Negative / 0 Value is  not allowed", transfer(screen, "5550201", "0"));
		prefs().edit().putString("userName_preference", "OTP5550201").putString("userName_password", "x").commit();
		// The sender is now the recipient's own account, OTP5550201.
		assertEquals("You are trying to transfer the amount yourself", transfer(screen, "5550201", "1"));
		prefs().edit().putString("userName_password", "wrong").commit();
		// Changing only the stored password gives INVALID USER, so each transfer request carries
		// the credentials.
		assertEquals("INVALID USER", transfer(screen, "5550201", "1"));
		String api = SettingsPreferenceActivity2.API_BASE_URL;
		// Points the API at a local port with nothing expected to listen on it, so the request
		// fails. The finally block restores the real URL even if the assertion fails.
		SettingsPreferenceActivity2.API_BASE_URL = "http://127.0.0.1:9/";
		try {
			assertEquals("Transaction Failed!", transfer(screen, "5550201", "1"));
		} finally {
			SettingsPreferenceActivity2.API_BASE_URL = api;
		}
	}

	@Test
	public void backAndYesSignsOut() {
		MainActivity main = dialer("out1");
		// onlineContacts is static, so a contact is added here to get an offline NOTIFY on
		// sign-out and is cleared in finally for the next tests.
		PresenceListener.onlineContacts.add("5550210");
		try {
			main.onBackPressed();
			// The positive button is the "yes" of the sign-out confirmation.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			until(() -> provider.requests().stream().anyMatch(r -> r.startsWith("NOTIFY sip:5550210") && r.contains("Event: offline")));
			until(main::isFinishing);
		} finally {
			PresenceListener.onlineContacts.clear();
		}
	}

	@Test
	public void logoutInSettingsSignsOut() {
		MainActivity main = dialer("out2");
		Settingslist settings = Robolectric.buildActivity(Settingslist.class).setup().get();
		// Menu position 6 is logout. It unregisters the account with a REGISTER carrying "Expires:
		// 0", then closes both the settings screen and the dialer.
		shadowOf((ListView) settings.findViewById(R.id.listView1)).performItemClick(6);
		until(() -> provider.requests().stream().anyMatch(r -> r.startsWith("REGISTER") && r.contains("out2") && r.contains("Expires: 0")));
		until(() -> settings.isFinishing() && main.isFinishing());
	}

	@Test
	public void serverTroubleRestartsTheLogin() {
		for (int status : new int[] { 2018, 2019 }) {
			MainActivity main = dialer("rs" + status);
			// Statuses 2018 and 2019 each make the dialer start StartActivity with
			// change_In_Server set to true. The engine is stopped after each one so the next
			// dialer starts fresh.
			app().sendBroadcast(new Intent(SettingsPreferenceActivity.mainAction).putExtra("status", status));
			assertTrue(started(main, StartActivity.class).getBooleanExtra("change_In_Server", false));
			stopEngine();
		}
	}

	@Test
	public void afterCallShowsItsLayout() {
		AfterCall screen = Robolectric.buildActivity(AfterCall.class).setup().get();
		assertNotNull(screen.findViewById(R.id.dtmf_Num_layout));
	}
}
