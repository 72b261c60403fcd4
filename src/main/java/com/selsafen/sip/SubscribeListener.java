/*
 * Answers each request that passes the c("SUBSCRIBE") check with 200 OK. It then sends back a
 * NOTIFY with Event presence. When a SipEngine instance exists, it marks the subscriber's
 * phone_book row online.
 */
package com.selsafen.sip;

import org.zoolu.b.e.m;
import org.zoolu.b.g.g;
import org.zoolu.b.h.h;
import org.zoolu.b.h.i;

public final class SubscribeListener implements g,
		i {

	@Override
	public final void a(final org.zoolu.b.g.f sp, final org.zoolu.b.f.e message) {

		if (message.c("SUBSCRIBE")) {
			sp.sendMessage(org.zoolu.b.f.f.a(
					message, 200, "OK", message.r().a()));

			org.zoolu.b.f.e notify = org.zoolu.b.f.f.a(sp, "NOTIFY",
					message.q()
							.a(),
					message.r().a());
			notify.a(new m("Event",
					"presence"), false);
			h notifyRequest = new h(sp, notify,
					this);
			notifyRequest.a();

			// The subscriber is marked online using its user part as the phone number key.
			if (SipEngine.getInstance() != null) {
				SipEngine.getInstance().updateContactStatus(
						message.q()
								.a().b.a(),
						"online");
			}
		}

	}

	/**
	 * Outcomes of the NOTIFY transaction are ignored, so no retry or status follows.
	 */
	@Override
	public final void a(final h transaction, final org.zoolu.b.f.e resp) {
	}

	@Override
	public final void b(final h transaction, final org.zoolu.b.f.e resp) {
	}

	@Override
	public final void c(final h transaction, final org.zoolu.b.f.e resp) {
	}

	@Override
	public final void a(final h transaction) {
	}

}
