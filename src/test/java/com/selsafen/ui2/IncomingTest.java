/*
 * Each test acts as a remote party on a loopback socket: request builds a SIP request with \n line
 * ends and PORT placeholders, send replaces both and sends it to the app's port 5070, and receive
 * waits for the matching reply. Calls are checked through reply codes, arriving RTP, the
 * incoming-call screen and the call log; presence through the phone_book table and
 * PresenceListener.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.Settings;

import com.selsafen.db.DbHelper;
import com.selsafen.sip.PresenceListener;
import com.selsafen.sip.SipEngine;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Requests that reach the app's SIP port from the network.
 */
public class IncomingTest extends AppTestBase {

	/**
	 * Offers G.729 as 18 and telephone-event as 101; PORT becomes the caller socket's port when
	 * sent.
	 */
	static final String SDP = "v=0\no=- 1 1 IN IP4 127.0.0.1\ns=-\nc=IN IP4 127.0.0.1\nt=0 0\n"
			+ "m=audio PORT RTP/AVP 18 101\na=rtpmap:18 G729/8000\na=rtpmap:101 telephone-event/8000\n";

	static String request(String method, String id, String headers, String body) {
		// Measured after the \r\n conversion send applies, so Content-Length matches the bytes:
		// "hello" is 5, and each SDP line counts two bytes for its line end.
		int length = body.replace("\n", "\r\n").length();
		// The id also serves as branch suffix, From tag and Call-ID, so a CANCEL built with the
		// same id matches its INVITE.
		return method + " sip:in@127.0.0.1:5070 SIP/2.0\nVia: SIP/2.0/UDP 127.0.0.1:PORT;branch=z9hG4bK" + id
				+ "\nFrom: <sip:5550142@127.0.0.1:PORT>;tag=t" + id + "\nTo: <sip:in@127.0.0.1>\nCall-ID: " + id
				+ "@127.0.0.1\nCSeq: 1 " + method + "\nContact: <sip:5550142@127.0.0.1:PORT>\nMax-Forwards: 70\n"
				+ headers + "Content-Length: " + length + "\n\n" + body;
	}

	/** An INVITE to the registered dialer: it rings and opens the incoming call screen. */
	static DatagramSocket ringing(MainActivity main, String id) throws Exception {
		DatagramSocket caller = sendSip(request("INVITE", id, "Content-Type: application/sdp\n", SDP));
		receive(caller, "180 Ringing", "INVITE");
		until(() -> "Incoming call...".equals(main.statusView.getText().toString()));
		return caller;
	}

	static ActivityController<IncomingCallActivity> incomingScreen() {
		// Robolectric only records started activities, so the intent the app sent is taken and the
		// screen built from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IncomingCallActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IncomingCallActivity.class, intent).setup();
	}

	@Test
	public void acceptedCallAnswersWithSdpAndSendsAudio() throws Exception {
		MainActivity main = dialer("in1");
		DatagramSocket caller = ringing(main, "acc1");
		incomingScreen().get().onAcceptClick(null);
		String ok = receive(caller, "200 OK", "INVITE");
		assertTrue(ok.contains("a=rtpmap:18 G729/8000"));
		DatagramPacket rtp = new DatagramPacket(new byte[2048], 2048);
		do {
			// Skips packets until one starts with 0x80, RTP version 2 with no padding, extension
			// or CSRCs.
			caller.receive(rtp);
		} while ((rtp.getData()[0] & 0xff) != 0x80);
		// The low seven bits of the second byte are the payload type.
		assertEquals(18, rtp.getData()[1] & 0x7f);
		assertEquals("2", MainActivity.nextAction);
		Cursor log = new DbHelper(app()).open().query("select * from contacts_log where contact_id='5550142' and flag=2");
		assertEquals(1, log.getCount());
	}

	@Test
	public void rejectedAndCancelledCalls() throws Exception {
		MainActivity main = dialer("in2");
		// Gives the shadow player a 60 s ringtone so playback can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(60000, 0));
		DatagramSocket caller = ringing(main, "rej1");
		ActivityController<IncomingCallActivity> screen = incomingScreen();
		MediaPlayer ring = SettingsPreferenceActivity2.getMediaEngine().player;
		assertTrue(ring.isPlaying());
		// Recreating the screen stops the old ringtone player; a new one is playing.
		screen.recreate();
		assertFalse(ring.isPlaying());
		assertTrue(SettingsPreferenceActivity2.getMediaEngine().player.isPlaying());
		screen.get().onRejectClick(null);
		assertFalse(SettingsPreferenceActivity2.getMediaEngine().player.isPlaying());
		// Rejecting answers the INVITE with 603.
		receive(caller, "603", "INVITE");
		caller = ringing(main, "can1");
		// Same id as the ringing INVITE, so the CANCEL matches it and the INVITE ends with 487.
		send(caller, request("CANCEL", "can1", "", ""));
		receive(caller, "487", "INVITE");
		until(() -> !SipEngine.getInstance().callSession.isActive());
	}

	@Test
	public void presenceSubscribeNotifyAndMessage() throws Exception {
		dialer("pres1");
		ContentValues contact = new ContentValues();
		contact.put("phno", "5550142");
		contact.put("status", "offline");
		// Starts offline so the change to online is visible.
		new DbHelper(app()).open().insert("phone_book", contact);
		DatagramSocket peer = sendSip(request("SUBSCRIBE", "sub1", "Event: presence\n", ""));
		receive(peer, "200 OK", "SUBSCRIBE");
		// The SUBSCRIBE makes the app send its own NOTIFY to the provider and mark 5550142 online
		// in phone_book.
		until(() -> provider.requests().stream().anyMatch(r -> r.startsWith("NOTIFY") && r.contains("Event: presence")));
		until(() -> "online".equals(status("5550142")));
		send(peer, request("NOTIFY", "on1", "Event: presence\n", ""));
		receive(peer, "200 OK", "NOTIFY");
		until(() -> PresenceListener.onlineContacts.contains("5550142"));
		// An offline event marks the contact offline again.
		send(peer, request("NOTIFY", "off2", "Event: offline\n", ""));
		receive(peer, "200 OK", "NOTIFY");
		until(() -> "offline".equals(status("5550142")));
		send(peer, request("MESSAGE", "msg1", "Content-Type: text/plain\n", "hello"));
		receive(peer, "200 OK", "MESSAGE");
	}

	static String status(String number) {
		Cursor row = new DbHelper(app()).open().query("select status from phone_book where phno=" + number);
		row.moveToFirst();
		return row.getString(0);
	}
}
