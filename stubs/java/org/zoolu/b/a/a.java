// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.a;

/** A name-address ("Display" <sip:user@host:port>). */
public class a {
	/** The display name, or null. */
	public String a;
	/** The SIP URL. */
	public b b;

	public a(b url) {
		b = url;
	}

	/** Accepts "user@host", "sip:user@host:port", "<sip:...>" and "Display <sip:...>". */
	public a(String text) {
		String s = text.trim();
		int lt = s.indexOf('<');
		if (lt >= 0) {
			String d = s.substring(0, lt).replace("\"", "").trim();
			a = d.isEmpty() ? null : d;
			s = s.substring(lt + 1, s.indexOf('>', lt));
		}
		s = s.replaceFirst("^sips?:", "").replaceFirst("[;?].*$", "");
		int at = s.indexOf('@');
		b = at < 0 ? new b(null, s) : new b(s.substring(0, at), s.substring(at + 1));
	}

	@Override
	public String toString() {
		return (a == null || a.isEmpty() ? "" : "\"" + a + "\" ") + "<" + b + ">";
	}
}
