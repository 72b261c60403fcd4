/*
 * Sends opcode requests and answers incoming MESSAGE requests on the shared SIP provider.
 * sendOpcode alternates its target between the outbound and SIP server addresses on each call. It
 * sends a MESSAGE request tagged OPCODE with a plain-text body and three fixed headers,
 * registering this object for the transaction's outcome. On failure, the callbacks retry once
 * through the other server before reporting a stopped session. Other outcomes are forwarded to a
 * StartActivity callback.
 */
package com.selsafen.sip;

import android.content.SharedPreferences;

import com.selsafen.db.DbHelper;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.SettingsPreferenceActivity2;
import com.selsafen.ui2.SipEventCallback;
import com.selsafen.ui2.StartActivity;

import org.zoolu.b.a.b;
import org.zoolu.b.e.ac;
import org.zoolu.b.e.m;
import org.zoolu.b.g.g;
import org.zoolu.b.h.h;
import org.zoolu.b.h.i;

/**
 * This class responds to all the messages received from the server in the form of messages.
 * 
 */
public final class MessageListener implements g,
		i {

	public static String pushMode = "gcm_and_url";
	public static boolean pushEnabled = false;

	DbHelper logDb;
	static final int Ok = 200;

	String target = null;

	/**
	 * True after a send to the outbound server, false after a send to the SIP server. The failure
	 * callback reads it to decide whether to retry.
	 */
	boolean toggle = false;
	SipEngine engine = null;
	private org.zoolu.b.a.a opcodeUri = null;

	UserProfile profile = null;
	String lastSender = "";
	SipEventCallback startAction = new StartActivity();
	org.zoolu.b.g.f sipProvider;

	SharedPreferences prefs = null;

	/**
	 * Constructor to create an object for the class.
	 * 
	 * @param e
	 *            The instance of the Sip Engine running.
	 * @param sipProvider
	 *            The class which tunnels the communication with the server.
	 */
	public MessageListener(final SipEngine e, final org.zoolu.b.g.f sipProvider) {
		engine = e;
		this.sipProvider = sipProvider;
		// Every opcode request uses this fixed address as its sender.
		opcodeUri = new org.zoolu.b.a.a("opcode@" + "voip.example");
	}

	/**
	 * Starting from false, the sequence is: outbound server (toggle true), then SIP server (toggle
	 * false), then outbound again.
	 */
	public final void sendOpcode(final String number, final String message) {
		// Alternates between the two servers on each attempt.
		if (!toggle) {
			target = SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS;
			toggle = true;
		} else {
			target = SettingsPreferenceActivity2.SIP_SERVER_ADDRESS;
			toggle = false;
		}
		org.zoolu.b.a.a toUri = new org.zoolu.b.a.a(new b(number, target));

		b destAddress = toUri.b;

		String local = sipProvider.f();
		org.zoolu.b.g.f.g();
		
		org.zoolu.b.f.e request = org.zoolu.b.f.f.a(sipProvider, "MESSAGE", destAddress, toUri,
				opcodeUri, null, local, org.zoolu.b.g.f.e(), null);
		request.a(new ac("OPCODE"));
		request.a("text/plain", message);

		request.a(new m("mparam", "001:bbxxxx:16"), false);
		request.a(new m("obver", "out0"), false);
		request.a(new m("os", "android"), false);

		// The transaction reports its outcome to this listener's callbacks.
		h transaction = new h(sipProvider, request, this);
		transaction.a();
	}

	@Override
	public final void a(final org.zoolu.b.g.f sp, final org.zoolu.b.f.e message) {

		// A request whose p() text contains MESSAGE is answered 200 OK. A DbHelper is created only
		// when an engine exists, I() is non-null and lastSender does not end with the sender's
		// address. lastSender is then overwritten either way.
		if (message.p().indexOf("MESSAGE") != -1) {

			sp.sendMessage(org.zoolu.b.f.f.a(
					message, Ok, "OK", message.r().a()));
			if (!lastSender.endsWith(message.E().a())
					&& message.I() != null) {
				message.I();

				if (engine != null) {
					logDb = new DbHelper(engine);
				}
			}
			lastSender = message.E().a();
		}
	}

	@Override
	public final void a(final h transaction, final org.zoolu.b.f.e resp) {
	}

	@Override
	public final void b(final h transaction, final org.zoolu.b.f.e resp) {
		// The five e() calls and the transaction's b() run before the callback. A callback
		// exception is swallowed.
		resp.e("out");
		resp.e("bal");
		resp.e("si");
		resp.e("hd");
		resp.e("ft");
		transaction.b();
		try {

			startAction.onSipEvent(resp);

		} catch (Exception e) {

			e.getMessage();

		}
	}

	@Override
	public final void c(final h transaction, final org.zoolu.b.f.e resp) {
		try {
			startAction.onSessionStarted();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public final void a(final h transaction) {
		// If the first attempt failed, retry through the alternate server.
		try {
			// Example: the first send used the outbound server and left toggle true, so this
			// retries through the SIP server, setting toggle false. If that retry also fails,
			// onSessionStopped is called.
			if (toggle) {
				sendOpcode(SettingsPreferenceActivity2.FETCH_OPCODE,
						"opcode");
			} else {
				startAction.onSessionStopped();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

}
