// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.e;

/** A Subject header. */
public class ac extends m {
	public ac(String value) {
		super("Subject", value);
	}
}
