// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.h;

import gov.nist.javax.sip.message.SIPRequest;
import gov.nist.javax.sip.message.SIPResponse;
import java.util.Timer;
import java.util.TimerTask;
import gov.nist.javax.sip.header.To;
import org.zoolu.b.f.e;
import org.zoolu.b.g.c;
import org.zoolu.b.g.f;
import org.zoolu.b.g.g;

/**
 * A client transaction over UDP. Retransmits at 0.5 s, 1.5 s and
 * 3.5 s and times out at 4 s without a final response (an INVITE stops both at its first 1xx).
 */
public class h implements g {
	static final Timer T = new Timer("sip-timer", true);
	final f p;
	final e m;
	final i l;
	final String k;
	final boolean invite;
	TimerTask task;
	boolean done;

	public h(f p, e request, i l) {
		this.p = p;
		this.m = request;
		this.l = l;
		invite = request.c("INVITE");
		k = request.s.getTopmostVia().getBranch() + "/" + request.s.getCSeq().getMethod();
	}

	/** Sends the request. */
	public void a() {
		p.a(new c(k), this);
		task = new TimerTask() {
			int n;

			@Override
			public void run() {
				n++;
				if (n == 8) {
					timeout();
				} else if (n == 1 || n == 3 || n == 7) {
					p.sendMessage(m);
				}
			}
		};
		T.schedule(task, 500, 500);
		p.sendMessage(m);
	}

	/** Ends the transaction: no more retransmissions or events. */
	public synchronized void b() {
		done = true;
		if (task != null) {
			task.cancel();
		}
		p.a(new c(k), null);
	}

	void timeout() {
		synchronized (this) {
			if (done) {
				return;
			}
			b();
		}
		if (l != null) {
			l.a(this);
		}
	}

	/** A response from the provider. */
	@Override
	public void a(f provider, e resp) {
		int code = ((SIPResponse) resp.s).getStatusCode();
		if (invite && code >= 300) {
			try {
				p.sendMessage(new e(((SIPRequest) m.s).createErrorAck((To) resp.s.getTo())));
			} catch (Exception x) {
				throw new IllegalStateException(x);
			}
		}
		synchronized (this) {
			if (code < 200) {
				if (done) {
					return;
				}
				if (invite) {
					task.cancel();
				}
			} else if (!done) {
				done = true;
				task.cancel();
				if (!invite || code >= 300) {
					p.a(new c(k), null);
				}
			} else if (!invite || code >= 300) {
				return;
			}
		}
		if (l == null) {
			return;
		}
		if (code < 200) {
			l.a(this, resp);
		} else if (code < 300) {
			l.b(this, resp);
		} else {
			l.c(this, resp);
		}
	}
}
