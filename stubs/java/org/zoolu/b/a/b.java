// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.a;

/** A SIP URL sip:user@host:port (the host may carry ":port"). */
public class b {
	public String user;
	public String host;
	public int port = -1;

	public b(String user, String host) {
		this(user, host, -1);
	}

	public b(String host, int port) {
		this(null, host, port);
	}

	public b(String user, String host, int port) {
		this.user = user;
		this.host = host == null ? "" : host;
		this.port = port;
		int i = this.host.lastIndexOf(':');
		if (i >= 0) {
			if (port <= 0) {
				this.port = Integer.parseInt(this.host.substring(i + 1));
			}
			this.host = this.host.substring(0, i);
		}
	}

	/** The user part. */
	public String a() {
		return user;
	}

	@Override
	public String toString() {
		return "sip:" + (user == null || user.isEmpty() ? "" : user + "@") + host + (port > 0 ? ":" + port : "");
	}
}
