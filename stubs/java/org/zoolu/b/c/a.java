// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.c;

import gov.nist.javax.sip.address.SipUri;
import gov.nist.javax.sip.header.AuthenticationHeader;
import gov.nist.javax.sip.message.SIPMessage;
import gov.nist.javax.sip.message.SIPRequest;
import gov.nist.javax.sip.message.SIPResponse;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import org.zoolu.b.f.e;
import org.zoolu.b.g.g;
import org.zoolu.b.h.h;
import org.zoolu.b.h.i;

/**
 * A call (one INVITE dialog). States: 0 idle, 1 incoming, 2 outgoing,
 * 6 active, 7 closed.
 */
public class a implements i, g {
	/** The INVITE dialog, once there is one. */
	public org.zoolu.b.d.c c;
	final org.zoolu.b.g.f p;
	final String user;
	final String realm;
	final String password;
	final c l;
	int state;
	String id;
	e invite;
	e ack;
	h tc;
	boolean authed;
	String localSdp;
	String remoteSdp;

	public a(org.zoolu.b.g.f provider, org.zoolu.b.a.a from, String user, String realm, String password, c listener) {
		p = provider;
		this.user = user;
		this.realm = realm;
		this.password = password;
		l = listener;
	}

	/** Sends an INVITE (answering a 401/407 once with credentials). */
	public void a(e request) {
		state = 2;
		localSdp = request.I();
		id = request.s.getCallId().getCallId();
		p.a(new org.zoolu.b.g.c(id), this);
		send(request);
	}

	void send(e request) {
		invite = request;
		tc = new h(p, request, this);
		tc.a();
	}

	/** An incoming INVITE (from the watcher): answers 100 and tells the listener. */
	void incoming(e request) throws Exception {
		invite = request;
		remoteSdp = request.I();
		c = new org.zoolu.b.d.c(p, this, request, true);
		request.s.getTo().setTag(c.localTag);
		id = c.id;
		state = 1;
		p.a(new org.zoolu.b.g.c(id), this);
		respond(100, "Trying", null);
		((org.zoolu.b.c.e) l).a((f) this, new org.zoolu.b.a.a(request.s.getFrom().getAddress().toString()));
	}

	void respond(int code, String reason, String sdp) {
		String u = ((SipUri) ((SIPRequest) invite.s).getRequestURI()).getUser();
		e r = org.zoolu.b.f.f.a(invite, code, reason, code < 300 ? new org.zoolu.b.a.a(p.b(u)) : null);
		if (sdp != null) {
			r.a("application/sdp", sdp);
		}
		p.sendMessage(r);
	}

	void close() {
		state = 7;
		p.a(new org.zoolu.b.g.c(id), null);
	}

	/** The remote SDP. */
	public String b() {
		return remoteSdp;
	}

	/** The local SDP. */
	public String a() {
		return localSdp;
	}

	/** Sets the local SDP; answers a pending incoming INVITE with 200 and it. */
	public void a(String sdp) {
		localSdp = sdp;
		if (state == 1) {
			state = 6;
			respond(200, "OK", sdp);
		}
	}

	/** Rings (180) on an incoming call. */
	public void c() {
		if (state == 1) {
			respond(180, "Ringing", null);
		}
	}

	/** Refuses an incoming call (603). */
	public void d() {
		if (state == 1) {
			close();
			respond(603, "Decline", null);
		}
	}

	/** Hangs up: CANCEL before an answer, BYE after, refusal of an incoming call. */
	public void e() {
		if (state == 2) {
			close();
			try {
				new h(p, new e(((SIPRequest) invite.s).createCancelRequest()), null).a();
			} catch (Exception x) {
				throw new IllegalStateException(x);
			}
		} else if (state == 6) {
			close();
			c.a(org.zoolu.b.f.b.a(c, "BYE"));
		} else {
			d();
		}
	}

	/** True in that state. */
	public boolean b(int s) {
		return state == s;
	}

	/** In-dialog requests from the other side. */
	@Override
	public void a(org.zoolu.b.g.f provider, e m) {
		String method = ((SIPRequest) m.s).getMethod();
		if (method.equals("ACK")) {
			return;
		}
		p.sendMessage(org.zoolu.b.f.f.a(m, 200, "OK", null));
		if (method.equals("CANCEL") && state == 1) {
			close();
			respond(487, "Request Terminated", null);
			l.e(this, m);
		} else if (method.equals("BYE") && state != 7) {
			close();
			l.c(this, m);
		}
	}

	/** Provisional responses to our INVITE. */
	@Override
	public void a(h t, e r) {
		int code = ((SIPResponse) r.s).getStatusCode();
		if (t != tc || state != 2) {
			return;
		}
		if (code == 180) {
			l.b(this, r);
		} else if (code == 183 && r.I() != null) {
			remoteSdp = r.I();
			l.a(this, r);
		}
	}

	/** 2xx responses: to our INVITE (ACK it), or to our BYE. */
	@Override
	public void b(h t, e r) {
		String method = r.p();
		if (method.equals("BYE")) {
			l.d(this, r);
		} else if (method.equals("INVITE") && t == tc) {
			if (ack == null) {
				c = new org.zoolu.b.d.c(p, this, r, false);
				ack = org.zoolu.b.f.b.a(c, "ACK");
			}
			p.sendMessage(ack);
			if (state == 7 && c.n == invite.s.getCSeq().getSeqNumber()) {
				c.a(org.zoolu.b.f.b.a(c, "BYE"));
			} else if (state == 2) {
				state = 6;
				remoteSdp = r.I();
				l.a(this, remoteSdp, r);
			}
		}
	}

	/** Failure responses: to our INVITE (answer a 401/407 once), or to our BYE. */
	@Override
	public void c(h t, e r) {
		SIPResponse s = (SIPResponse) r.s;
		int code = s.getStatusCode();
		if (r.p().equals("BYE")) {
			l.d(this, r);
		} else if (t == tc && state == 2) {
			if ((code == 401 || code == 407) && !authed) {
				authed = true;
				send(auth(invite, r, user, realm, password));
			} else {
				close();
				l.b(this, s.getReasonPhrase(), r);
			}
		}
	}

	/** No final response. */
	@Override
	public void a(h t) {
		if (t == tc && state == 2) {
			close();
			l.b(this, "Request Timeout", null);
		}
	}

	/** The request again (new branch, next CSeq) with digest credentials for the 401/407 challenge. */
	static e auth(e req, e resp, String user, String realm, String password) {
		try {
			SIPMessage q = (SIPMessage) req.s.clone();
			q.getCSeq().setSeqNumber(q.getCSeq().getSeqNumber() + 1);
			q.getTopmostVia().setBranch(org.zoolu.b.g.f.g());
			boolean proxy = ((SIPResponse) resp.s).getStatusCode() == 407;
			AuthenticationHeader w = (AuthenticationHeader) resp.s.getHeader(proxy ? "Proxy-Authenticate" : "WWW-Authenticate");
			String rl = realm == null || realm.isEmpty() ? w.getRealm() : realm;
			String uri = ((SIPRequest) q).getRequestURI().toString();
			String cnonce = org.zoolu.b.f.f.tag();
			boolean qop = w.getQop() != null && Arrays.asList(w.getQop().split("\\s*,\\s*")).contains("auth");
			String ha1 = md5(user + ":" + rl + ":" + password);
			String ha2 = md5(((SIPRequest) q).getMethod() + ":" + uri);
			String digest = md5(ha1 + ":" + w.getNonce() + (qop ? ":00000001:" + cnonce + ":auth" : "") + ":" + ha2);
			String v = "Digest username=\"" + user + "\", realm=\"" + rl + "\", nonce=\"" + w.getNonce() + "\", uri=\""
					+ uri + "\", response=\"" + digest + "\", algorithm=MD5"
					+ (w.getOpaque() != null ? ", opaque=\"" + w.getOpaque() + "\"" : "")
					+ (qop ? ", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\"" : "");
			e m = new e(q);
			m.a(new org.zoolu.b.e.m(proxy ? "Proxy-Authorization" : "Authorization", v));
			return m;
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
