// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

/** Told of each incoming call. */
public interface e {
	void a(f call, org.zoolu.b.a.a caller);
}
