// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.g;

import gov.nist.javax.sip.address.SipUri;
import gov.nist.javax.sip.header.Via;
import gov.nist.javax.sip.message.SIPMessage;
import gov.nist.javax.sip.message.SIPRequest;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.zoolu.b.a.b;
import org.zoolu.b.f.e;

/**
 * The SIP provider, one UDP socket with a receiver thread. Responses
 * go to the listener registered under their transaction key (branch/method), requests to the one registered
 * under their Call-ID, else under their method.
 */
public class f {
	final String ip;
	final int port;
	final DatagramSocket sock;
	final Thread receiver;
	final Map<String, g> listeners = new ConcurrentHashMap<>();
	/** Server transactions seen: the last response sent (null before one). */
	final Map<String, DatagramPacket> answered = new HashMap<>();
	volatile b proxy;

	/** Binds the UDP port (all local addresses). */
	public f(String localIp, int port) {
		ip = localIp;
		this.port = port;
		try {
			sock = new DatagramSocket(port);
		} catch (SocketException x) {
			throw new IllegalStateException(x);
		}
		receiver = new Thread(this::loop, "sip-" + port);
		receiver.setDaemon(true);
		receiver.start();
	}

	/** Hands messages with that key (method, Call-ID or transaction) to the listener; null removes it. */
	public void a(c key, g listener) {
		if (listener == null) {
			listeners.remove(key.id);
		} else {
			listeners.put(key.id, listener);
		}
	}

	/** Sets the outbound proxy every request goes to; null (or an empty host) clears it. */
	public void a(b proxy) {
		this.proxy = proxy == null || proxy.host.isEmpty() ? null : proxy;
	}

	/** Halts: closes the socket (the port is free again on return). */
	public void a() {
		sock.close();
		try {
			receiver.join(2000);
		} catch (InterruptedException x) {
			Thread.currentThread().interrupt();
		}
	}

	/** The contact address of a user here. */
	public String b(String user) {
		return "sip:" + user + "@" + f();
	}

	/** The local via address, ip:port. */
	public String f() {
		return ip + ":" + port;
	}

	/** A new Call-ID. */
	public static String e() {
		return UUID.randomUUID().toString();
	}

	/** A new branch. */
	public static String g() {
		return "z9hG4bK" + UUID.randomUUID().toString().replace("-", "");
	}

	static String key(SIPMessage s) {
		String b = s.getTopmostVia().getBranch();
		return (b != null ? b : s.getCallId().getCallId() + s.getCSeq().getSeqNumber()) + "/" + s.getCSeq().getMethod();
	}

	/** Sends a request (to the outbound proxy, else to its request-URI) or a response (to its top Via). */
	public void sendMessage(e message) {
		SIPMessage s = message.s;
		String host;
		int p;
		if (s instanceof SIPRequest) {
			b o = proxy;
			SipUri u = (SipUri) ((SIPRequest) s).getRequestURI();
			host = o != null ? o.host : u.getHost();
			p = o != null ? o.port : u.getPort();
		} else {
			Via v = s.getTopmostVia();
			host = v.getReceived() != null ? v.getReceived() : v.getHost();
			p = v.getRPort() > 0 ? v.getRPort() : v.getPort();
		}
		byte[] d = s.encode().getBytes(StandardCharsets.UTF_8);
		DatagramPacket pk = new DatagramPacket(d, d.length, new InetSocketAddress(host, p > 0 ? p : 5060));
		if (!(s instanceof SIPRequest)) {
			synchronized (answered) {
				answered.put(key(s), pk);
			}
		}
		send(pk);
	}

	void send(DatagramPacket pk) {
		try {
			sock.send(pk);
		} catch (IOException x) {
			// closed or unreachable: the transaction times out
		}
	}

	void loop() {
		byte[] buf = new byte[65535];
		while (!sock.isClosed()) {
			try {
				DatagramPacket pk = new DatagramPacket(buf, buf.length);
				sock.receive(pk);
				byte[] d = Arrays.copyOf(buf, pk.getLength());
				if (!new String(d, StandardCharsets.UTF_8).trim().isEmpty()) {
					receive(e.parse(d), pk);
				}
			} catch (Exception x) {
				if (!sock.isClosed()) {
					x.printStackTrace();
				}
			}
		}
	}

	void receive(e m, DatagramPacket pk) throws Exception {
		SIPMessage s = m.s;
		String k = key(s);
		if (!(s instanceof SIPRequest)) {
			g l = listeners.get(k);
			if (l != null) {
				l.a(this, m);
			}
			return;
		}
		Via v = s.getTopmostVia();
		if (v.hasParameter("rport") && v.getRPort() <= 0) {
			v.setParameter("rport", String.valueOf(pk.getPort()));
		}
		String method = ((SIPRequest) s).getMethod();
		if (!method.equals("ACK")) {
			synchronized (answered) {
				if (answered.containsKey(k)) {
					DatagramPacket r = answered.get(k);
					if (r != null) {
						send(r);
					}
					return;
				}
				answered.put(k, null);
			}
		}
		g l = listeners.get(s.getCallId().getCallId());
		if (l == null) {
			l = listeners.get(method);
		}
		if (l != null) {
			l.a(this, m);
		} else if (!method.equals("ACK")) {
			boolean dialog = method.equals("BYE") || method.equals("CANCEL");
			sendMessage(org.zoolu.b.f.f.a(m, dialog ? 481 : 405, null, null));
		}
	}
}
