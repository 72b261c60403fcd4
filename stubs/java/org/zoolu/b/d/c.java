// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.d;

import gov.nist.javax.sip.header.Contact;
import gov.nist.javax.sip.message.SIPMessage;
import javax.sip.header.HeaderAddress;
import javax.sip.header.ToHeader;
import org.zoolu.b.f.e;
import org.zoolu.b.g.f;
import org.zoolu.b.h.h;
import org.zoolu.b.h.i;

/** The dialog of a call (INVITE dialog). */
public class c {
	public final f p;
	final i l;
	public final String id;
	public final String local;
	public final String localTag;
	public final String remote;
	public final String remoteTag;
	/** The remote target URI. */
	public final String target;
	/** Our last CSeq number. */
	public long n;

	/**
	 * From the 2xx to our INVITE (incoming false) or from an incoming INVITE (incoming true: a new local
	 * tag); answers to requests sent in the dialog go to l.
	 */
	public c(f p, i l, e m, boolean incoming) {
		SIPMessage s = m.s;
		this.p = p;
		this.l = l;
		id = s.getCallId().getCallId();
		n = incoming ? 0 : s.getCSeq().getSeqNumber();
		HeaderAddress lo = incoming ? s.getTo() : s.getFrom();
		HeaderAddress re = incoming ? s.getFrom() : s.getTo();
		local = lo.getAddress().toString();
		remote = re.getAddress().toString();
		localTag = incoming ? org.zoolu.b.f.f.tag() : s.getFromTag();
		remoteTag = incoming ? s.getFromTag() : ((ToHeader) re).getTag();
		Contact ct = s.getContactHeader();
		target = (ct != null ? ct.getAddress() : re.getAddress()).getURI().toString();
	}

	/** Sends a request in the dialog (in a client transaction). */
	public void a(e request) {
		new h(p, request, l).a();
	}
}
