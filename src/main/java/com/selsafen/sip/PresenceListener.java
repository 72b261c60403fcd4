package com.selsafen.sip;

import java.util.ArrayList;

import org.zoolu.b.g.g;

/**
 * This class is responsible for updating the status of the contacts.
 * 
 */
public final class PresenceListener implements g {

	/**
	 * Shared and never cleared here; each contact is added once.
	 */
	public static ArrayList onlineContacts = new ArrayList();

	public String contact;

	@Override
	public final void a(final org.zoolu.b.g.f sp, final org.zoolu.b.f.e message) {
		sp.sendMessage(org.zoolu.b.f.f.a(
				message, 200, "OK", message.r().a()));
		contact = message.q().a().b.a();

		if (message.O() != null) {

			if (message.O().a().toString().equals("presence")) {
				// getInstance is called before its null check, so a missing engine throws here.
				SipEngine.getInstance().broadcastStatus(2014);
				if (SipEngine.getInstance() != null) {
					SipEngine.getInstance().updateContactStatus(contact,
							"online");
				}
				if (!onlineContacts.contains(contact))
					onlineContacts.add(contact);
			} else if (message.O().a().toString().equals("offline")) {
				if (onlineContacts.contains(contact)) {

					SipEngine.getInstance().updateContactStatus(contact,
							"offline");
				}
			}

		}

	}
}
