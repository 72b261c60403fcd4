package com.selsafen.ui2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.besto.app.dialer.R;
import com.selsafen.sip.SipEngine;
import com.selsafen.utils.HttpUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import provider.ProviderStandIn;

/**
 * Starts the provider stand-in once, gives each test the host's parts that Robolectric lacks (a
 * Contacts provider), and stops the app's SIP engine after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final int SIP_PORT = 5080;
	/**
	 * Static, so one provider serves every test in the run; the first setUpHost creates it.
	 */
	static ProviderStandIn provider;

	/** Contacts with one row: "Alice", number +1 (555) 010-9999. */
	public static final class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The projection is ignored; every query gets these columns.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1", "photo_uri" });
			cursor.addRow(new Object[] { "7", "Alice", "1", "+1 (555) 010-9999", null });
			// For example, looking up 5550123 contains "phone_lookup/555" and gets the row; other
			// lookups get no rows, so those numbers show no name.
			return uri.toString().contains("phone_lookup/555") || !uri.toString().contains("phone_lookup") ? cursor
					: new MatrixCursor(new String[] { "display_name", "photo_uri" });
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public final void setUpHost() {
		// Operators 1234 and 3101234 are added only once, together with the provider.
		if (provider == null) {
			provider = new ProviderStandIn(SIP_PORT);
			provider.addOperator("1234", "Header", "Footer");
			provider.addOperator("3101234", "Header", "Footer");
		}
		// Registered on every test, unlike the provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** Hangs up a call left up, skips the delayed reconnect broadcasts and stops the engine. */
	@After
	public final void stopEngine() {
		SipEngine engine = SipEngine.getInstance();
		if (engine != null && engine.callSession != null && engine.callSession.isActive()) {
			engine.callSession.hangUp();
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matched by simple name, so any thread class named ReconnectThread is interrupted.
			if (thread.getClass().getSimpleName().equals("ReconnectThread")) {
				thread.interrupt();
			}
		}
		// engine is null when the test never started one.
		if (engine != null) {
			engine.shutdown();
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idleFor runs the main looper's posted work; the real sleep lets the socket and
			// provider threads progress.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure.
				throw new AssertionError(e);
			}
		}
	}

	static String toast() {
		// null until some toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the activity starts one of that class, and returns its intent. */
	static Intent started(Activity activity, Class<?> type) {
		Intent[] next = new Intent[1];
		until(() -> {
			// Started intents are consumed, so intents for other classes are lost while waiting.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// An implicit intent has no component and throws here.
			if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
				next[0] = intent;
			}
			return next[0] != null;
		});
		return next[0];
	}

	/** The SIP engine as StartActivity starts it. */
	static SipEngine engine() {
		// As StartActivity does, this is set before the service is created.
		SettingsPreferenceActivity2.SERVICE_INTENT = new Intent(app(), SipEngine.class);
		// Only onCreate runs; onStartCommand is not called.
		return Robolectric.buildService(SipEngine.class).create().get();
	}

	/** The settings that provisioning stores, for a subscriber of the provider. */
	static void provisioned(String user, String password) {
		provider.addSubscriber(user, password);
		// Both SIP addresses point at the provider, opcode 1234 is an operator that setUpHost
		// added, and balance_url ends in "?" because HttpUtils.get appends the query directly.
		prefs().edit().putString("user_host", "127.0.0.1").putString("userName_port", "" + SIP_PORT)
				.putString("outbound_host", "127.0.0.1").putString("outbound_port", "" + SIP_PORT)
				.putString("userName_preference", user).putString("userName_password", password)
				.putString("opcode", "1234")
				.putString("balance_url", "http://127.0.0.1:8080/dialer/rest/v1/subscriber/balance?").commit();
	}

	/** A registered dialer for a new subscriber. */
	static MainActivity dialer(String user) {
		// The "pw" + user password is also what credit sends.
		provisioned(user, "pw" + user);
		return openDialer();
	}

	static MainActivity openDialer() {
		engine();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> "Registered".equals(main.statusView.getText().toString()));
		return main;
	}

	/** Recharges the subscriber through the provider's API. */
	static void credit(String user, double amount) throws Exception {
		// Each subscriber gets its own PIN, "pin" + user.
		provider.addPin("pin" + user, amount);
		// API_BASE_URL must end in "/" for this path to join.
		HttpUtils.postRequest(SettingsPreferenceActivity2.API_BASE_URL + "subscriber/rechargepin",
				Arrays.asList(new BasicNameValuePair("subscriberId", user),
						new BasicNameValuePair("subscriberPwd", "pw" + user), new BasicNameValuePair("pin", "pin" + user)));
	}

	/** The status the SIP engine broadcast last while the action ran, or -1. */
	static int statusAfter(Runnable action) {
		// Cleared first, so only the action's broadcasts count.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		action.run();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// A last broadcast without a status extra also gives -1.
		return sent.isEmpty() ? -1 : sent.get(sent.size() - 1).getIntExtra("status", -1);
	}

	/** A subscriber with 5 of credit places a call from the dialer; waits until it is connected. */
	static MainActivity connectedCall(String user, String number) throws Exception {
		provisioned(user, "pw" + user);
		// A balance of 5, which outgoingCallWithAudioAndHangUp expects to fall after hang-up.
		credit(user, 5);
		MainActivity main = openDialer();
		main.numberInput.setText(number);
		main.findViewById(R.id.phone_dial).performClick();
		until(() -> "Connected".equals(main.statusView.getText().toString()));
		return main;
	}

	static String alertText() {
		// Throws if no alert dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Sends a SIP request to the app's port from a new socket, which then receives the answers. */
	static DatagramSocket sendSip(String request) throws Exception {
		// An ephemeral loopback port; the 10 s timeout makes receive throw rather than hang.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(10000);
		send(socket, request);
		return socket;
	}

	static void send(DatagramSocket socket, String request) throws Exception {
		// "PORT" becomes this socket's port so answers come back here; requests are written with
		// \n and sent with the CRLF that SIP requires.
		byte[] data = request.replace("PORT", "" + socket.getLocalPort()).replace("\n", "\r\n").getBytes();
		// 5070 is the port that NetworkUtils.getLocalPort reports.
		socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 5070));
	}

	/** The next SIP message that arrives on the socket with a first line and a CSeq line that contain the texts. */
	static String receive(DatagramSocket socket, String firstLine, String cseq) throws Exception {
		while (true) {
			// Datagrams over 4096 bytes are cut short.
			DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
			socket.receive(packet);
			String message = new String(packet.getData(), 0, packet.getLength());
			// (?s) lets .* span lines; messages that do not match are skipped until the socket
			// times out.
			if (message.split("\r\n")[0].contains(firstLine) && message.matches("(?s).*\r\nCSeq: [^\r]*" + cseq + ".*")) {
				return message;
			}
		}
	}
}
