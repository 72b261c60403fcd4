// Stand-in for the operator's servers, which can't be had: a small in-memory provider on 127.0.0.1
// with a SIP side (provisioning MESSAGE, registrar, calls with an RTP echo) and an HTTP API
// (OTP sign-up, balance, recharge, transfer, call records), for the tests, the start command and manual runs.
package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sip.*;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

/**
 * Serves SIP over UDP and HTTP on fixed port 8080 from shared in-memory maps, so only one instance
 * can run at a time and stop() must be called before creating another. Each SIP request is logged
 * and then dispatched by method: a MESSAGE whose body is "opcode" gets provisioning headers,
 * REGISTER and INVITE must pass a digest check, and an INVITE schedules a 180 after 200 ms and a
 * 200 with SDP after 1200 ms. finish() runs under the call's lock and decides whether the answer
 * or a CANCEL's 487 goes out. BYE, or hangUp() from the far end, leads to end(), which charges
 * RATE per started minute under the instance lock, the same lock that guards the HTTP answer().
 * HTTP merges the query and body form fields, dispatches on the path, and turns a null result into
 * a 404.
 */
public class ProviderStandIn implements SipListener {
	static final double RATE = 0.10; // per started minute of a connected call
	static final String API = "/dialer/rest/v1/subscriber/";
	static final String REALM = "127.0.0.1";
	private static final AtomicInteger STACKS = new AtomicInteger();

	static final class Subscriber {
		String password;
		double balance;
		final List<String> records = new ArrayList<>(); // JSON objects, latest first
		Subscriber(String password) { this.password = password; }
	}

	static final class Call {
		String user, destination, tag;
		ServerTransaction invite;
		Dialog dialog;
		boolean answered, done;
		long start;
	}

	private final int sipPort;
	private final SipStack stack;
	private final ListeningPoint point;
	private final SipProvider sip;
	private final MessageFactory messages;
	private final HeaderFactory headers;
	private final AddressFactory addresses;
	private final HttpServer http;
	private final ExecutorService httpPool = Executors.newCachedThreadPool();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final DatagramSocket rtp;
	private final Random random = new SecureRandom();
	private Thread scanner;

	private final Map<String, String[]> operators = new ConcurrentHashMap<>();
	private final Map<String, Subscriber> subscribers = new ConcurrentHashMap<>();
	private final Map<String, String> otps = new ConcurrentHashMap<>();
	private final Map<String, Double> pins = new ConcurrentHashMap<>();
	private final Map<String, Call> calls = new ConcurrentHashMap<>(); // by Call-ID
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final AtomicInteger echoed = new AtomicInteger();

	public ProviderStandIn(int sipPort) {
		this.sipPort = sipPort;
		try {
			Properties p = new Properties();
			p.setProperty("javax.sip.STACK_NAME", "provider-" + sipPort + "-" + STACKS.incrementAndGet());
			p.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
			p.setProperty("gov.nist.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true");
			SipFactory f = SipFactory.getInstance();
			f.setPathName("gov.nist");
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			stack = f.createSipStack(p);
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().equals("EventScannerThread") && !before.contains(t)) {
					scanner = t;
				}
			}
			messages = f.createMessageFactory();
			headers = f.createHeaderFactory();
			addresses = f.createAddressFactory();
			point = stack.createListeningPoint("127.0.0.1", sipPort, "udp");
			sip = stack.createSipProvider(point);
			sip.addSipListener(this);

			rtp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
			Thread echo = new Thread(this::echo, "provider-rtp");
			echo.setDaemon(true);
			echo.start();

			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			http.createContext("/", this::handle);
			http.setExecutor(httpPool);
			http.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
		httpPool.shutdownNow();
		timer.shutdownNow();
		rtp.close();
		stack.stop();
		if (scanner != null) {
			scanner.interrupt(); // jain-sip's stop() leaves its event thread blocked, keeping the JVM alive
		}
	}

	public void addOperator(String code, String header, String footer) {
		operators.put(code, new String[] { header, footer });
	}

	public void addSubscriber(String user, String password) {
		subscribers.put(user, new Subscriber(password));
	}

	public void addPin(String pin, double value) {
		pins.put(pin, value);
	}

	public String otp(String mobileNo) {
		return otps.get(mobileNo);
	}

	public synchronized double balance(String user) {
		return subscribers.get(user).balance;
	}

	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	public int rtpPackets() {
		return echoed.get();
	}

	/** The far end hangs up every established call. */
	public void hangUp() {
		for (Map.Entry<String, Call> e : calls.entrySet()) {
			Call c = e.getValue();
			if (!c.answered) {
				continue;
			}
			try {
				Request bye = c.dialog.createRequest(Request.BYE);
				c.dialog.sendRequest(sip.getNewClientTransaction(bye));
			} catch (SipException ex) {
				ex.printStackTrace();
			}
			end(e.getKey());
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5080;
		String code = args.length > 1 ? args[1] : "1234";
		ProviderStandIn p = new ProviderStandIn(port);
		p.addOperator(code, "Welcome", "Thank you");
		for (int i = 2; i < args.length; i++) { // further arguments: recharge PINs as PIN=value
			String[] pv = args[i].split("=", 2);
			p.addPin(pv[0], Double.parseDouble(pv[1]));
		}
		System.out.println("Provider stand-in: SIP udp 127.0.0.1:" + port + ", HTTP http://127.0.0.1:8080/, operator "
				+ code + ", RTP echo 127.0.0.1:" + p.rtp.getLocalPort());
	}

	// ---- SIP

	@Override
	public void processRequest(RequestEvent ev) {
		Request req = ev.getRequest();
		requests.add(req.toString());
		String method = req.getMethod();
		if (method.equals(Request.ACK)) {
			return;
		}
		try {
			ServerTransaction st = ev.getServerTransaction();
			if (st == null) {
				try {
					st = sip.getNewServerTransaction(req);
				} catch (TransactionAlreadyExistsException e) {
					return; // a retransmission: the transaction answers it
				} catch (TransactionUnavailableException e) {
					sip.sendResponse(response(Response.OK, req)); // e.g. a NOTIFY without Subscription-State
					return;
				}
			}
			String callId = ((CallIdHeader) req.getHeader(CallIdHeader.NAME)).getCallId();
			byte[] body = req.getRawContent();
			if (method.equals(Request.MESSAGE) && body != null && new String(body).trim().equals("opcode")) {
				provision(st, req);
			} else if (method.equals(Request.REGISTER)) {
				if (authenticate(st, req, false) != null) {
					Response r = response(Response.OK, req);
					if (req.getHeader("Contact") != null) {
						r.addHeader(req.getHeader("Contact"));
					}
					if (req.getHeader("Expires") != null) {
						r.addHeader(req.getHeader("Expires"));
					}
					st.sendResponse(r);
				}
			} else if (method.equals(Request.INVITE)) {
				invite(st, req, callId);
			} else if (method.equals(Request.CANCEL)) {
				Call c = calls.get(callId);
				st.sendResponse(response(c == null ? Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST : Response.OK, req));
				if (c != null && finish(c)) {
					calls.remove(callId);
					Response r = response(Response.REQUEST_TERMINATED, c.invite.getRequest());
					((ToHeader) r.getHeader(ToHeader.NAME)).setTag(c.tag);
					c.invite.sendResponse(r);
				}
			} else {
				st.sendResponse(response(Response.OK, req));
				if (method.equals(Request.BYE)) {
					end(callId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A response with a To tag (RFC 3261 8.2.6.2) and the reason phrases the app looks for. */
	private Response response(int code, Request req) throws ParseException {
		Response r = messages.createResponse(code, req);
		ToHeader to = (ToHeader) r.getHeader(ToHeader.NAME);
		if (code > Response.TRYING && to.getTag() == null) {
			to.setTag(Long.toHexString(random.nextLong()));
		}
		if (code == Response.NOT_FOUND) {
			r.setReasonPhrase("Not Found");
		}
		return r;
	}

	private void provision(ServerTransaction st, Request req) throws Exception {
		String code = ((SipURI) req.getRequestURI()).getUser();
		String[] op = code == null ? null : operators.get(code);
		if (op == null) {
			st.sendResponse(response(Response.NOT_FOUND, req));
			return;
		}
		Response r = response(Response.OK, req);
		String self = "127.0.0.1:" + sipPort;
		r.addHeader(headers.createHeader("out", self));
		r.addHeader(headers.createHeader("bal", "http://127.0.0.1:8080" + API + "balance?"));
		r.addHeader(headers.createHeader("si", self));
		r.addHeader(headers.createHeader("hd", op[0]));
		r.addHeader(headers.createHeader("ft", op[1]));
		st.sendResponse(r);
	}

	/** Digest check (RFC 2617): the user name, or null once a challenge or refusal is sent. */
	private String authenticate(ServerTransaction st, Request req, boolean proxy) throws Exception {
		AuthorizationHeader a = (AuthorizationHeader) req.getHeader(proxy ? ProxyAuthorizationHeader.NAME : AuthorizationHeader.NAME);
		if (a == null) {
			Response r = response(proxy ? Response.PROXY_AUTHENTICATION_REQUIRED : Response.UNAUTHORIZED, req);
			WWWAuthenticateHeader w = proxy ? headers.createProxyAuthenticateHeader("Digest") : headers.createWWWAuthenticateHeader("Digest");
			w.setRealm(REALM);
			w.setNonce(Long.toHexString(random.nextLong()));
			w.setAlgorithm("MD5");
			r.addHeader(w);
			st.sendResponse(r);
			return null;
		}
		Subscriber s = subscribers.get(a.getUsername());
		if (s == null) {
			st.sendResponse(response(Response.NOT_FOUND, req));
			return null;
		}
		String ha1 = md5(a.getUsername() + ":" + a.getRealm() + ":" + s.password);
		String ha2 = md5(req.getMethod() + ":" + a.getParameter("uri"));
		String qop = a.getQop() == null ? "" : a.getParameter("nc") + ":" + a.getCNonce() + ":" + a.getQop() + ":";
		if (!md5(ha1 + ":" + a.getNonce() + ":" + qop + ha2).equals(a.getResponse())) {
			st.sendResponse(response(Response.FORBIDDEN, req));
			return null;
		}
		return a.getUsername();
	}

	private void invite(ServerTransaction st, Request req, String callId) throws Exception {
		Call old = calls.get(callId);
		if (old != null && old.answered) { // re-INVITE within the call
			st.sendResponse(answer(req, old.tag));
			return;
		}
		String user = authenticate(st, req, true);
		if (user == null) {
			return;
		}
		synchronized (this) {
			if (subscribers.get(user).balance <= 0) {
				Response r = response(Response.PAYMENT_REQUIRED, req);
				r.setReasonPhrase("Limit Exceed");
				st.sendResponse(r);
				return;
			}
		}
		Call c = new Call();
		c.user = user;
		c.destination = ((SipURI) req.getRequestURI()).getUser();
		c.invite = st;
		c.tag = Long.toHexString(random.nextLong());
		calls.put(callId, c);
		st.sendResponse(response(Response.TRYING, req));
		timer.schedule(() -> {
			try {
				Response r = response(Response.RINGING, req);
				((ToHeader) r.getHeader(ToHeader.NAME)).setTag(c.tag);
				synchronized (c) {
					if (!c.done) {
						st.sendResponse(r);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, 200, TimeUnit.MILLISECONDS);
		timer.schedule(() -> {
			try {
				if (finish(c)) {
					c.start = System.currentTimeMillis();
					c.dialog = st.getDialog();
					c.answered = true;
					st.sendResponse(answer(req, c.tag));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, 1200, TimeUnit.MILLISECONDS);
	}

	/** Marks the INVITE as finally answered; false if it already was. */
	private static boolean finish(Call c) {
		synchronized (c) {
			boolean first = !c.done;
			c.done = true;
			return first;
		}
	}

	private Response answer(Request req, String tag) throws Exception {
		Response r = response(Response.OK, req);
		((ToHeader) r.getHeader(ToHeader.NAME)).setTag(tag);
		r.addHeader(headers.createContactHeader(addresses.createAddress("sip:provider@127.0.0.1:" + sipPort)));
		String sdp = "v=0\r\no=provider 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
				+ "m=audio " + rtp.getLocalPort() + " RTP/AVP 18 101\r\na=rtpmap:18 G729/8000\r\n"
				+ "a=rtpmap:101 telephone-event/8000\r\na=fmtp:101 0-15\r\n";
		r.setContent(sdp, headers.createContentTypeHeader("application", "sdp"));
		return r;
	}

	/** Ends a call: an answered one is recorded and charged per started minute. */
	private void end(String callId) {
		Call c = calls.remove(callId);
		if (c == null || !c.answered) {
			return;
		}
		long seconds = Math.round((System.currentTimeMillis() - c.start) / 1000.0);
		double amount = RATE * Math.max(1, (seconds + 59) / 60);
		synchronized (this) {
			Subscriber s = subscribers.get(c.user);
			s.balance = cents(s.balance - amount);
			s.records.add(0, "{\"originaldestinationalias\":" + q(c.destination) + ",\"callduration\":\"" + seconds
					+ "\",\"callamount\":\"" + money(amount) + "\"}");
		}
	}

	private void echo() {
		byte[] buf = new byte[2048];
		while (!rtp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				rtp.receive(p);
				rtp.send(p); // back to its source
				echoed.incrementAndGet();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	@Override
	public void processResponse(ResponseEvent ev) {
	}

	@Override
	public void processTimeout(TimeoutEvent ev) {
	}

	@Override
	public void processIOException(IOExceptionEvent ev) {
	}

	@Override
	public void processTransactionTerminated(TransactionTerminatedEvent ev) {
	}

	@Override
	public void processDialogTerminated(DialogTerminatedEvent ev) {
	}

	// ---- HTTP

	private void handle(HttpExchange x) throws IOException {
		Map<String, String> f = form(x.getRequestURI().getRawQuery());
		f.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String out;
		try {
			out = answer(x.getRequestURI().getPath(), f);
		} catch (RuntimeException e) {
			out = json(400, "Bad Request");
		}
		byte[] b = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", out != null && out.startsWith("{") ? "application/json" : "text/plain");
		x.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	private synchronized String answer(String path, Map<String, String> f) {
		String no = f.get("mobileNo");
		if (path.equals(API + "otprequest")) {
			if (no == null || !no.matches("\\d{6,15}")) {
				return json(400, "Invalid Mobile Number");
			}
			String otp = String.format("%06d", random.nextInt(1000000));
			otps.put(no, otp);
			System.out.println("SMS to " + no + ": R-" + otp);
			return json(200, "OTP sent to " + no);
		}
		if (path.equals(API + "otpverify")) {
			if (no == null || !otps.remove(no, f.get("otpValue"))) {
				return json(401, "Invalid OTP");
			}
			Subscriber s = subscribers.computeIfAbsent("OTP" + no, k -> new Subscriber(String.format("%08d", random.nextInt(100000000))));
			return "{\"code\":200,\"message\":\"OTP verified\",\"data\":{\"username\":" + q("OTP" + no) + ",\"password\":"
					+ q(s.password) + ",\"mobileNo\":" + q(no) + "}}";
		}
		if (path.equals(API + "rechargepin")) {
			Subscriber s = login(f.get("subscriberId"), f.get("subscriberPwd"));
			if (s == null) {
				return json(401, "INVALID USER");
			}
			Double value = f.get("pin") == null ? null : pins.remove(f.get("pin"));
			if (value == null) {
				return json(404, "Invalid or used PIN");
			}
			s.balance = cents(s.balance + value);
			return json(200, "Recharged " + money(value) + ", balance " + money(s.balance));
		}
		if (path.equals(API + "transferamount")) {
			Subscriber s = login(f.get("subscriberId"), f.get("subscriberPwd"));
			if (s == null) {
				return json(401, "INVALID USER");
			}
			double amount;
			try {
				amount = Double.parseDouble(f.get("amount"));
			} catch (RuntimeException e) {
				amount = 0;
			}
			Subscriber to = f.get("to") == null ? null : subscribers.get(f.get("to"));
			if (amount <= 0) {
				return json(400, "Negative / 0 Value is  not allowed");
			} else if (to == s) {
				return json(400, "You are trying to transfer the amount  yourself");
			} else if (to == null) {
				return json(404, "Account Doesn't has MasterPin");
			} else if (s.balance < amount) {
				return json(402, "Insufficient Balance In Master Pin");
			}
			s.balance = cents(s.balance - amount);
			to.balance = cents(to.balance + amount);
			return json(200, "Transferred " + money(amount) + " to " + f.get("to") + ", balance " + money(s.balance));
		}
		if (path.equals(API + "balance")) { // key = Base64("{code:...,pin:'<user>',password:'<password>'}")
			String key = new String(Base64.getMimeDecoder().decode(f.getOrDefault("key", "")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("pin:'([^']*)',password:'([^']*)'").matcher(key);
			Subscriber s = m.find() ? login(m.group(1), m.group(2)) : null;
			return s == null ? null : Base64.getEncoder().encodeToString(money(s.balance).getBytes(StandardCharsets.UTF_8));
		}
		if (path.equals("/softphoneRequestJson.jsp")) {
			Subscriber s = login(f.get("subscriberId"), f.get("password"));
			if (s == null || !"retrieveLastCallsWithPassword".equals(f.get("actionId"))) {
				return json(401, "INVALID USER");
			}
			int n = Math.min(s.records.size(), Integer.parseInt(f.getOrDefault("noOfCalls", "10")));
			return "{\"records\":[" + String.join(",", s.records.subList(0, n)) + "]}";
		}
		return null;
	}

	private Subscriber login(String user, String password) {
		Subscriber s = user == null ? null : subscribers.get(user);
		return s != null && s.password.equals(password) ? s : null;
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String kv : s.split("&")) {
				String[] p = kv.split("=", 2);
				m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
			}
		}
		return m;
	}

	private static String json(int code, String message) {
		return "{\"code\":" + code + ",\"message\":" + q(message) + "}";
	}

	private static String q(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static double cents(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
