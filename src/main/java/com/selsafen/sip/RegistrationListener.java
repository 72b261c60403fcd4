package com.selsafen.sip;

import android.database.Cursor;

import com.selsafen.db.DbHelper;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.SettingsPreferenceActivity2;

import java.util.ArrayList;

import org.zoolu.b.a.b;
import org.zoolu.b.c.h;
import org.zoolu.b.c.i;
import org.zoolu.b.e.m;

public final class RegistrationListener implements i {

	h registrar = null;
	UserProfile profile = null;
	SipEngine engine = null;
	org.zoolu.b.g.f sipProvider = null;
	b contactAddress = null;
	org.zoolu.b.a.a fromUri = null;
	org.zoolu.b.a.a toUri = null;

	public static boolean loggedOut = false;
	public static boolean registrationDone = false;

	public static ArrayList subscribers = new ArrayList();
	DbHelper logDb = null;
	Cursor cursor = null;

	/**
	 * Constructor to create the object and initialize basic parameters for the
	 * registration process.
	 * 
	 * @param engine
	 *            The instance of the Sip Engine.
	 * @param sipProvider
	 *            The class which is providing the ability to tunnel requests to
	 *            the server.
	 */

	public RegistrationListener(final SipEngine engine,
			final org.zoolu.b.g.f sipProvider) {
		this.engine = engine;
		this.sipProvider = sipProvider;
		profile = SettingsPreferenceActivity2.loadAccount(engine.getApplicationContext());
		contactAddress = new b(profile.host, profile.port);
		fromUri = new org.zoolu.b.a.a(
				profile.userName
						+ "@" + profile.host);
		toUri = new org.zoolu.b.a.a(profile.userName
				+ "@" + profile.host);
		try {
			// A display number of three characters or fewer is taken as a suffix of the user name;
			// a null one throws and leaves both URIs unchanged.
			if (profile.displayNumber.length() <= 3) {
				profile.displayNumber = profile.userName
						+ profile.displayNumber;
			}
			toUri.a = profile.displayNumber;
			fromUri.a = profile.displayNumber;
		} catch (Exception e) {
		}
		logDb = new DbHelper(engine);
	}

	/**
	 * A method for updating the logout status in the online and active users.
	 */
	public final void notifyOffline() {
		// send offline
		for (int i = 0; i < PresenceListener.onlineContacts.size(); i++) {
			new StringBuilder().append(PresenceListener.onlineContacts.size());
			
			org.zoolu.b.a.a callee = new org.zoolu.b.a.a(
					new b((PresenceListener.onlineContacts
							.get(i)).toString(), profile.host));
			org.zoolu.b.a.a caller = new org.zoolu.b.a.a(new b(profile.userName,
					profile.host));
			
			org.zoolu.b.f.e notify = org.zoolu.b.f.f.a(sipProvider, "NOTIFY", callee, caller);
			m event = new m("Event", "offline");
			notify.a(event, false);

			if (sipProvider != null) {
				sipProvider.sendMessage(notify);
			}
		}
		loggedOut = true;
		// Needs a running engine with a live dialog, or this throws.
		SipEngine.getInstance().sipDialog.a();
		if (registrar != null) {
			registrar.a(0);
		}

		
	}

	@Override
	public final void a(final String result) {
		
		new StringBuilder().append(registrationDone);
		// Failure codes are broadcast only until a registration has succeeded once since connect.
		if (!registrationDone) {
			if ((result.contains("404 Not Found"))
					|| (result.contains("403 Forbidden"))) {
				// 403 Forbidden
				engine.broadcastStatus(403);
			} else if (result.contains("520")) {
				engine.broadcastStatus(2016);
			} else if (result.contains("521")) {
				engine.broadcastStatus(2018);
			} else if (result.contains("522")) {
				engine.broadcastStatus(2017);
			} else if (result.contains("Timeout")) {
				engine.broadcastStatus(2019);

			}
		}

	}

	@Override
	public final void a(final h registrationAgent) {
	
		registrationDone = true;
		// A registration completing after logout is undone at once.
		if (loggedOut) {
			registrationAgent.b();
		} else if (!engine.callSession.isActive()) {
			engine.broadcastStatus(1000);
		}

	}

}
