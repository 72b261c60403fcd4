// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.f;

import gov.nist.javax.sip.message.SIPRequest;
import gov.nist.javax.sip.message.SIPResponse;
import java.nio.charset.StandardCharsets;
import org.zoolu.b.a.a;
import org.zoolu.b.a.b;

/** The message factory. */
public class f {
	/** A new tag. */
	public static String tag() {
		return Long.toHexString(Double.doubleToLongBits(Math.random()) ^ System.nanoTime());
	}

	/** A request from its parts: to and from are header values (with tags), contact may be null. */
	public static e r(String via, String method, String uri, String to, String from, String contact, String callId,
			long cseq) {
		String t = method + " " + uri + " SIP/2.0\r\nVia: SIP/2.0/UDP " + via + ";rport;branch="
				+ org.zoolu.b.g.f.g() + "\r\nMax-Forwards: 70\r\nFrom: " + from + "\r\nTo: " + to + "\r\nCall-ID: "
				+ callId + "\r\nCSeq: " + cseq + " " + method + "\r\n" + (contact == null ? "" : "Contact: " + contact + "\r\n")
				+ "Content-Length: 0\r\n\r\n";
		return e.parse(t.getBytes(StandardCharsets.UTF_8));
	}

	/** An INVITE with an SDP body. */
	public static e a(org.zoolu.b.g.f p, b uri, a to, a from, a contact, String sdp) {
		e m = a(p, "INVITE", uri, to, from, contact, p.f(), org.zoolu.b.g.f.e(), null);
		if (sdp != null) {
			m.a("application/sdp", sdp);
		}
		return m;
	}

	/** A request to the To address. */
	public static e a(org.zoolu.b.g.f p, String method, a to, a from) {
		return a(p, method, to.b, to, from, null, p.f(), org.zoolu.b.g.f.e(), null);
	}

	/** A request from its parts; body (text/plain) and contact may be null. */
	public static e a(org.zoolu.b.g.f p, String method, b uri, a to, a from, a contact, String via, String callId,
			String body) {
		e m = r(via, method, uri.toString(), to.toString(), from + ";tag=" + tag(),
				contact == null ? null : contact.toString(), callId, 1);
		if (body != null) {
			m.a("text/plain", body);
		}
		return m;
	}

	/** A response to a request (a To tag is added when missing); contact may be null. */
	public static e a(e req, int code, String reason, a contact) {
		SIPRequest q = (SIPRequest) req.s;
		SIPResponse r = reason == null ? q.createResponse(code) : q.createResponse(code, reason);
		try {
			if (code > 100 && r.getTo().getTag() == null) {
				r.getTo().setTag(tag());
			}
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
		e m = new e(r);
		if (contact != null) {
			m.a(new org.zoolu.b.e.m("Contact", contact.toString()));
		}
		return m;
	}
}
