// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

/** The listener of the register agent. */
public interface i {
	/** Failure: the status line (e.g. "403 Forbidden") or "Timeout". */
	void a(String result);

	/** Registered. */
	void a(h agent);
}
