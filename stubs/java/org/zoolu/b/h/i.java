// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.h;

import org.zoolu.b.f.e;

/** The listener of a client transaction. */
public interface i {
	/** A provisional response. */
	void a(h tc, e resp);

	/** A 2xx response. */
	void b(h tc, e resp);

	/** A failure response (300-699). */
	void c(h tc, e resp);

	/** No final response within 4 seconds. */
	void a(h tc);
}
