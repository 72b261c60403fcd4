// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

import gov.nist.javax.sip.message.SIPResponse;
import org.zoolu.b.a.a;
import org.zoolu.b.a.b;
import org.zoolu.b.e.m;
import org.zoolu.b.f.e;

/**
 * The register agent. Answers a 401/407 once with digest
 * credentials; tells its listener of the outcome of registrations (not of unregistrations).
 */
public class h implements org.zoolu.b.h.i {
	/** The operator code, sent as the header "opcode". */
	public String u;
	final org.zoolu.b.g.f p;
	final b registrar;
	final a from;
	final a to;
	final String user;
	final String realm;
	final String password;
	final i l;
	final String callId = org.zoolu.b.g.f.e();
	final String tag = org.zoolu.b.f.f.tag();
	long cseq;
	int expires;
	boolean authed;
	e last;

	public h(org.zoolu.b.g.f provider, b registrar, a from, a to, String user, String realm, String password, i listener) {
		p = provider;
		this.registrar = registrar;
		this.from = from;
		this.to = to;
		this.user = user;
		this.realm = realm;
		this.password = password;
		l = listener;
	}

	/** Registers (3600 s). */
	public void a() {
		a(3600);
	}

	/** Unregisters. */
	public void b() {
		a(0);
	}

	/** Registers for that many seconds; 0 unregisters. */
	public void a(int expires) {
		this.expires = expires;
		authed = false;
		e r = org.zoolu.b.f.f.r(p.f(), "REGISTER", registrar.toString(), to.toString(), from + ";tag=" + tag,
				"<" + p.b(user) + ">", callId, ++cseq);
		r.a(new m("Expires", String.valueOf(expires)), false);
		if (u != null) {
			r.a(new m("opcode", u), false);
		}
		send(r);
	}

	void send(e r) {
		last = r;
		new org.zoolu.b.h.h(p, r, this).a();
	}

	@Override
	public void a(org.zoolu.b.h.h tc, e resp) {
	}

	@Override
	public void b(org.zoolu.b.h.h tc, e resp) {
		if (expires > 0) {
			l.a(this);
		}
	}

	@Override
	public void c(org.zoolu.b.h.h tc, e resp) {
		SIPResponse s = (SIPResponse) resp.s;
		if ((s.getStatusCode() == 401 || s.getStatusCode() == 407) && !authed) {
			authed = true;
			e r = org.zoolu.b.c.a.auth(last, resp, user, realm, password);
			cseq = r.s.getCSeq().getSeqNumber();
			send(r);
		} else if (expires > 0) {
			l.a(s.getStatusCode() + " " + s.getReasonPhrase());
		}
	}

	@Override
	public void a(org.zoolu.b.h.h tc) {
		if (expires > 0) {
			l.a("Timeout");
		}
	}
}
