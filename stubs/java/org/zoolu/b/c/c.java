// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

import org.zoolu.b.f.e;

/** The listener of a call; every event is a no-op here. */
public class c {
	/** Accepted (2xx, ACK sent), with the remote SDP. */
	public void a(a call, String sdp, e resp) {
	}

	/** Early media (183 with SDP). */
	public void a(a call, e resp) {
	}

	/** Refused or failed, with the reason phrase. */
	public void b(a call, String reason, e resp) {
	}

	/** Ringing (180). */
	public void b(a call, e resp) {
	}

	/** The other side hung up. */
	public void c(a call, e bye) {
	}

	/** Our BYE was answered. */
	public void d(a call, e resp) {
	}

	/** The caller cancelled. */
	public void e(a call, e cancel) {
	}
}
