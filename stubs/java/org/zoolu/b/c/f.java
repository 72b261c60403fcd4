// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

/** A call the app places or answers. */
public class f extends a {
	public f(org.zoolu.b.g.f provider, org.zoolu.b.a.a from, String user, String realm, String password, c listener) {
		super(provider, from, user, realm, password, listener);
	}
}
