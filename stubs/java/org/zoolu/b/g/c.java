// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.g;

/** The key incoming messages are handed out by (a method name). */
public class c {
	final String id;

	public c(String id) {
		this.id = id;
	}
}
