// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

import org.zoolu.b.g.g;

/** Turns each new incoming INVITE into a call f for the listener. */
public class d implements g {
	final org.zoolu.b.g.f p;
	final c l;

	/** The listener must also be an e (told of each incoming call). */
	public d(org.zoolu.b.g.f provider, c listener) {
		p = provider;
		l = listener;
		p.a(new org.zoolu.b.g.c("INVITE"), this);
	}

	/** Stops watching. */
	public void a() {
		p.a(new org.zoolu.b.g.c("INVITE"), null);
	}

	@Override
	public void a(org.zoolu.b.g.f provider, org.zoolu.b.f.e invite) {
		try {
			new f(p, null, null, null, null, l).incoming(invite);
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
	}
}
