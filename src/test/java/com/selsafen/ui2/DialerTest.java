/*
 * Each test builds a dialer for a fresh subscriber through the base class, drives MainActivity by
 * clicks, and checks the screen, the call log database, stored preferences or what the provider
 * received and charged. Waits through until are needed because registration, calls and balance
 * lookups finish on other threads or later main-looper turns.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.sip.CallSession;
import com.selsafen.sip.RegistrationListener;
import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.RtpPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registration, keypad, balance, outgoing calls and their controls,
 * redial, recharge by code, remote hang-up and the contact picker.
 */
public class DialerTest extends AppTestBase {

	/** After a registration and a sign-out, the next login's wrong password still shows. */
	@Test
	public void wrongPasswordShowsPasswordWrong() {
		MainActivity first = dialer("reg2");
		first.onBackPressed();
		// Confirms the sign-out dialog the back press opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(first::isFinishing);
		prefs().edit().putString("userName_password", "wrong").commit();
		// openDialer would wait for "Registered" and time out here, so the unregistered variant is
		// used.
		MainActivity main = openDialerUnregistered();
		until(() -> "Password Wrong".equals(main.statusView.getText().toString()));
	}

	/**
	 * Same as openDialer but without waiting for registration.
	 */
	static MainActivity openDialerUnregistered() {
		engine();
		return org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Registration failures map to statuses only until a registration has succeeded. */
	@Test
	public void registrationFailureCodesToStatuses() {
		RegistrationListener listener = new RegistrationListener(engine(), SipEngine.getInstance().sipProvider);
		// Reset so the failure mapping applies even if an earlier test registered.
		RegistrationListener.registrationDone = false;
		String[] results = { "404 Not Found", "403 Forbidden", "520 Contact Admin", "521 Reset", "522 Limit", "Timeout", "500 Server Error" };
		// 404 and 403 both give 403; a timeout and a 500 give -1, meaning no status was broadcast.
		int[] expected = { 403, 403, 2016, 2018, 2017, 2019, -1 };
		for (int i = 0; i < results.length; i++) {
			String result = results[i];
			assertEquals(result, expected[i], statusAfter(() -> listener.a(result)));
		}
		RegistrationListener.registrationDone = true;
		// Once registered, the same 403 broadcasts no status.
		assertEquals(-1, statusAfter(() -> listener.a("403 Forbidden")));
	}

	@Test
	public void keypadEditsAtTheCursor() {
		MainActivity main = dialer("key1");
		for (int key : new int[] { R.id.num_one, R.id.num_two, R.id.num_three, R.id.num_star, R.id.num_hash }) {
			main.findViewById(key).performClick();
		}
		assertEquals("123*#", main.numberInput.getText().toString());
		// Cursor after "1": the 9 and the + from a long press on zero go in there, giving
		// "19+23*#".
		main.numberInput.setSelection(1);
		main.findViewById(R.id.num_nine).performClick();
		main.findViewById(R.id.num_zero).performLongClick();
		assertEquals("19+23*#", main.numberInput.getText().toString());
		// Deletes the character before the cursor, the +.
		main.findViewById(R.id.backDelete).performClick();
		assertEquals("1923*#", main.numberInput.getText().toString());
		// With "92" selected, one delete removes the whole selection.
		main.numberInput.setSelection(1, 3);
		main.findViewById(R.id.backDelete).performClick();
		assertEquals("13*#", main.numberInput.getText().toString());
		main.numberInput.setSelection(0);
		// At position 0 there is nothing before the cursor, so the text stays.
		main.findViewById(R.id.backDelete).performClick();
		assertEquals("13*#", main.numberInput.getText().toString());
		// A long press clears all.
		main.findViewById(R.id.backDelete).performLongClick();
		assertEquals("", main.numberInput.getText().toString());
		String full = "1234567890123456789012345678901234567890";
		main.numberInput.setText(full);
		// The 40-digit number is not extended by another key press.
		main.findViewById(R.id.num_five).performClick();
		assertEquals(full, main.numberInput.getText().toString());
	}

	@Test
	public void balanceShowsTheProvidersAmount() throws Exception {
		provisioned("bal1", "pwbal1");
		credit("bal1", 3.7);
		MainActivity main = openDialer();
		// The amount shows with a dollar sign and two decimals: 3.7 becomes "$3.70".
		until(() -> "$3.70".equals(main.balanceView.getText().toString()));
	}

	@Test
	public void outgoingCallWithAudioAndHangUp() throws Exception {
		MainActivity main = connectedCall("call1", "5550123");
		// 5550123 matches the Contacts provider's phone_lookup/555 case, which returns Alice.
		assertTrue(((TextView) main.findViewById(R.id.phno)).getText().toString().startsWith("Alice"));
		// The INVITE carrying Authorization is the one checked for the operator code from
		// preferences and the G.729 offer.
		String invite = provider.requests().stream().filter(r -> r.startsWith("INVITE") && r.contains("Authorization")).findFirst().get();
		assertTrue(invite.contains("opcode: 1234") && invite.contains("a=rtpmap:18 G729/8000"));
		until(() -> provider.rtpPackets() > 0);
		// One call-log row with count 1 and the host the app was provisioned with.
		Cursor log = new DbHelper(app()).open().query("select * from contacts_log where contact_id='5550123' and noOfTimes=1 and loggedHost='127.0.0.1'");
		assertEquals(1, log.getCount());
		// The player is private to CallSession, so it is read by reflection to check it is
		// released after hang-up.
		Field field = CallSession.class.getDeclaredField("player");
		field.setAccessible(true);
		RtpPlayer player = (RtpPlayer) field.get(SipEngine.getInstance().callSession);
		main.findViewById(R.id.phone_end).performClick();
		// A lower balance shows the provider charged the call.
		until(() -> provider.balance("call1") < 5);
		until(() -> player.speaker.getState() == AudioTrack.STATE_UNINITIALIZED);
		// The dialer layout, holding dailedNumber, is back.
		assertNotNull(main.findViewById(R.id.dailedNumber));
	}

	@Test
	public void callWithoutCreditShowsLimitExceeded() {
		MainActivity main = dialer("call2");
		main.numberInput.setText("5550124");
		main.onCallClick(null);
		// Right after the click the call layout replaces the dialer, so dailedNumber is absent.
		assertNull(main.findViewById(R.id.dailedNumber));
		until(() -> main.findViewById(R.id.dailedNumber) != null && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Call Limit Exceed!", alertText());
		// The refusal shows one dialog, not several.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/** The refusal's reason phrase picks the status the dialer shows. */
	@Test
	public void callRefusalReasonsToStatuses() {
		dialer("refuse1");
		String[] reasons = { "Reset", "Limit Exceed", "Contact Admin", "Busy Here" };
		int[] expected = { 2018, 2017, 2016, 2007 };
		for (int i = 0; i < reasons.length; i++) {
			String reason = reasons[i];
			// Only the reason phrase is given; each maps to its own status.
			assertEquals(reason, expected[i], statusAfter(() -> SipEngine.getInstance().callSession.b(null, reason, null)));
		}
	}

	@Test
	public void repeatedCallRaisesTheCount() {
		MainActivity main = dialer("count1");
		// The call is placed only after loggedHost is set; the inserted row uses the same host,
		// 127.0.0.1.
		until(() -> main.loggedHost != null);
		new DbHelper(app()).insertCallLog("5550125", "1", "2", "Bob", "127.0.0.1", "00.00");
		main.numberInput.setText("5550125");
		main.onCallClick(null);
		Cursor log = new DbHelper(app()).open().query("select noOfTimes from contacts_log where contact_id='5550125'");
		// The existing row is updated, not duplicated, and its count rises to 3.
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals(3, log.getInt(0));
	}

	@Test
	public void inCallControls() throws Exception {
		MainActivity main = connectedCall("ctl1", "5550126");
		main.findViewById(R.id.call_mute).performClick();
		assertFalse(RtpPlayer.transmitting);
		// Packets already on the way may still arrive; after that, at most 2 more are allowed over
		// 1.5 s.
		Thread.sleep(600);
		int sent = provider.rtpPackets();
		Thread.sleep(1500);
		assertTrue(provider.rtpPackets() <= sent + 2);
		main.findViewById(R.id.call_mute).performClick();
		assertTrue(RtpPlayer.transmitting);
		main.findViewById(R.id.call_loud).performClick();
		assertTrue(((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		main.findViewById(R.id.call_bluetooth).performClick();
		// With no headset connected, the button only shows this toast.
		assertEquals("Bluetooth Headset Not Connected", toast());
		main.findViewById(R.id.show_dtmf).performClick();
		assertEquals(View.VISIBLE, main.dtmfLayout.getVisibility());
		main.dtmfLayout.findViewById(R.id.num_seven).performClick();
		// Key 7 on the in-call pad goes out as a SIP INFO with Signal=7.
		until(() -> provider.requests().stream().anyMatch(r -> r.startsWith("INFO") && r.contains("Signal=7")));
		main.findViewById(R.id.show_dtmf).performClick();
		assertEquals(View.INVISIBLE, main.dtmfLayout.getVisibility());
		// Opens the settings dialog; its mic booster checkbox writes ena_vol_booster.
		main.onSettingsPad(main.findViewById(R.id.call_loud));
		CheckBox mic = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_MicBooster);
		mic.performClick();
		assertTrue(prefs().getBoolean("ena_vol_booster", false));
		main.findViewById(R.id.phone_end).performClick();
		// Ending sends a BYE to the provider.
		until(() -> provider.requests().stream().anyMatch(r -> r.startsWith("BYE")));
	}

	@Test
	public void redialFillsTheLastNumber() {
		MainActivity main = dialer("redial1");
		new DbHelper(app()).insertCallLog("5550127", "1", "1", "Carol", "127.0.0.1", "00.00");
		new DbHelper(app()).insertCallLog("5550128", "2", "1", "Dave", "127.0.0.1", "00.00");
		// With the number field empty, the call button fills in 5550128, the second row inserted.
		main.onCallClick(null);
		assertEquals("5550128", main.numberInput.getText().toString());
	}

	@Test
	public void rechargeCodePostsThePin() {
		MainActivity main = dialer("rch1");
		provider.addPin("864209", 2.5);
		// *121*<pin># is a recharge code: the pin is posted and the balance credited by 2.5.
		main.numberInput.setText("*121*864209#");
		main.onCallClick(null);
		until(() -> toast() != null && toast().startsWith("Recharged"));
		assertEquals(2.5, provider.balance("rch1"), 0.001);
	}

	@Test
	public void remoteHangUpBringsTheDialerBack() throws Exception {
		MainActivity main = connectedCall("bye1", "5550129");
		// The provider ends the call; the dialer layout returns.
		provider.hangUp();
		until(() -> main.findViewById(R.id.dailedNumber) != null);
	}

	@Test
	public void pickedContactFillsTheNumber() {
		MainActivity main = dialer("pick1");
		main.onContactClick(null);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// Only the digits are kept.
		assertEquals("15550109999", main.numberInput.getText().toString());
	}
}
