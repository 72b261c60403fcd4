// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.f;

import org.zoolu.b.d.c;

/** Builds requests inside a call's dialog. */
public class b {
	/** A request of that method in the dialog (an ACK reuses the INVITE's sequence number). */
	public static e a(c d, String method) {
		long n = method.equals("ACK") ? d.n : ++d.n;
		return f.r(d.p.f(), method, d.target, d.remote + ";tag=" + d.remoteTag, d.local + ";tag=" + d.localTag, null,
				d.id, n);
	}
}
