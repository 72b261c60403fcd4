// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.g;

import org.zoolu.b.f.e;

/** Receives the messages the provider hands out. */
public interface g {
	void a(f provider, e message);
}
