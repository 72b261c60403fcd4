// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.f;

import gov.nist.javax.sip.header.HeaderFactoryImpl;
import gov.nist.javax.sip.header.SIPHeader;
import gov.nist.javax.sip.message.SIPMessage;
import gov.nist.javax.sip.message.SIPRequest;
import gov.nist.javax.sip.parser.StringMsgParser;
import java.nio.charset.StandardCharsets;
import javax.sip.header.EventHeader;
import javax.sip.header.Header;
import javax.sip.header.HeaderAddress;
import org.zoolu.b.a.a;
import org.zoolu.b.e.m;

/** A SIP message (held as a jain-sip message). */
public class e {
	static final HeaderFactoryImpl H = new HeaderFactoryImpl();
	/** The jain-sip message. */
	public final SIPMessage s;

	public e(SIPMessage s) {
		this.s = s;
	}

	/** Parses a message from its text (or bytes). */
	public static e parse(byte[] data) {
		try {
			return new e(new StringMsgParser().parseSIPMessage(data, true, false, null));
		} catch (Exception x) {
			throw new IllegalArgumentException(x);
		}
	}

	static Header header(m h) {
		try {
			return H.createHeader(h.name, h.value);
		} catch (Exception x) {
			throw new IllegalArgumentException(x);
		}
	}

	/** Adds a header. */
	public void a(m h, boolean top) {
		s.addHeader(header(h));
	}

	/** Sets a header, replacing one of the same name. */
	public void a(m h) {
		s.setHeader(header(h));
	}

	/** Sets the body and its content type. */
	public void a(String type, String body) {
		try {
			String[] t = type.split("/");
			s.setContent(body, H.createContentTypeHeader(t[0], t[1]));
		} catch (Exception x) {
			throw new IllegalArgumentException(x);
		}
	}

	/** The method (of the request, or of the request answered). */
	public String p() {
		return s.getCSeq().getMethod();
	}

	/** True for a request of that method. */
	public boolean c(String method) {
		return s instanceof SIPRequest && ((SIPRequest) s).getMethod().equals(method);
	}

	/** The From header. */
	public n q() {
		return new n(s.getFrom());
	}

	/** The To header. */
	public n r() {
		return new n(s.getTo());
	}

	/** The sender: a header whose value is the From URI. */
	public m E() {
		return new m("From", s.getFrom().getAddress().getURI().toString());
	}

	/** The body, or null. */
	public String I() {
		byte[] b = s.getRawContent();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/** The Event header (its value without parameters), or null. */
	public m O() {
		EventHeader h = (EventHeader) s.getHeader("Event");
		return h == null ? null : new m("Event", h.getEventType());
	}

	/** The header of that name, or null. */
	public m e(String name) {
		Header h = s.getHeader(name);
		return h == null ? null : new m(name, ((SIPHeader) h).getHeaderValue().trim());
	}

	@Override
	public String toString() {
		return s.encode();
	}

	/** A From or To header. */
	public static class n {
		final HeaderAddress h;

		n(HeaderAddress h) {
			this.h = h;
		}

		/** The name-address. */
		public a a() {
			return new a(h.getAddress().toString());
		}
	}
}
