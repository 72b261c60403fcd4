/*
 * Sets up and tears down audio calls over a shared SIP provider. placeCall builds an SDP offer
 * listing the supported codecs plus telephone-event, wraps it in a request carrying extra headers
 * and hands it to a new dialog. The dialog callbacks then report progress as numeric statuses
 * through SipEngine.broadcastStatus. Two of those callbacks, and refreshSession, call startPlayer:
 * it picks a codec from the remote description, reads the remote address and audio port, and
 * starts an RtpPlayer with a sender thread. hangUp and the b(dialog, reason, resp) callback stop
 * the player and restore the audio state. dialog must be set, by placeCall or by the callback that
 * adopts a new dialog, before the other methods read it.
 */
package com.selsafen.sip;

import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;

import com.selsafen.profile.UserProfile;
import com.selsafen.sip.codec.Codec;
import com.selsafen.sip.codec.CodecMap;
import com.selsafen.sip.codec.Codecs;
import com.selsafen.sip.media.EffectHolder;
import com.selsafen.sip.media.MediaEngine;
import com.selsafen.sip.media.RtpPlayer;
import com.selsafen.sip.media.RtpSender;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.SettingsPreferenceActivity2;
import com.selsafen.utils.CallUtils;
import com.selsafen.utils.NetworkUtils;

import java.util.Enumeration;
import java.util.Vector;

import org.zoolu.a.i;
import org.zoolu.b.c.c;
import org.zoolu.b.e.m;
import org.zoolu.c.o;

public final class CallSession extends c implements
		org.zoolu.b.c.e {
	Handler handler = null;
	RtpPlayer player = null;
	protected org.zoolu.b.c.f dialog = null;
	UserProfile profile = null;
	SipEngine engine = null;
	org.zoolu.b.g.f sipProvider = null;
	org.zoolu.b.a.a fromUri = null;
	org.zoolu.b.a.a toUri = null;
	SharedPreferences prefs = null;
	/**
	 * Static, so it keeps the user part of the last callee seen by any session, even after connect
	 * replaces the CallSession.
	 */
	public static String remoteParty = "";

	/**
	 * Lets only the first startPlayer of a call create a player. placeCall sets it back to true
	 * for the next call.
	 */
	private boolean needsPlayer = true;

	String sdp = null;
	static String speakerTag = "Speaker";

	/**
	 * Constructor to create the object for a call session.
	 * 
	 * @param e
	 *            The SipEngine tied to the session.
	 * @param provider
	 *            The class where the server communication is tunneled.
	 */

	public CallSession(SipEngine e, org.zoolu.b.g.f provider) {
		engine = e;
		sipProvider = provider;
		// The account is reloaded from settings each time a session is constructed.
		profile = SettingsPreferenceActivity2.loadAccount(e.getApplicationContext());
		fromUri = new org.zoolu.b.a.a(profile.userName
				+ "@" + profile.host);
		toUri = new org.zoolu.b.a.a(sipProvider.b(fromUri.b.a()));
		new StringBuilder().append("dispname").append(profile.displayNumber);
		// Only an empty displayNumber leaves the address as constructed. Any other value, null
		// included, is written into it.
		if (!"".equals(profile.displayNumber)) {
			fromUri.a = profile.displayNumber;
		}
		// An offer is built right away, so sdp is non-null from construction on.
		createOffer(null);
	}

	/**
	 * Each call starts from a fresh description for user@host at the local IP, so any earlier
	 * media section is dropped. A null format offers every supported codec; a non-null format
	 * offers only that one.
	 */
	private void createOffer(final CodecMap format) {
		String username = profile.userName
				+ "@" + profile.host;
		i offer = new i(username, NetworkUtils.getLocalIpAddress());
		this.sdp = offer.toString();
		this.buildMedia("audio", NetworkUtils.getLocalPort(), format);
	}

	/**
	 * This method builds the Codec and other associated details.
	 * 
	 * @param mediaType
	 *            The type of the media.
	 * @param portNumber
	 *            The number of the port.
	 * @param format
	 *            The codec in use.
	 */
	@SuppressWarnings("unchecked")
	private void buildMedia(final String mediaType, final int portNumber, final CodecMap format) {
		// Reparses this.sdp, so createOffer must set it first. The finished description replaces
		// sdp at the end.
		i offer = new i(this.sdp);

		// create formats
		Vector fmts = new Vector();
		// create attributes
		Vector attributes = new Vector();
		if (format == null) {
			for (int payloadType : Codecs.supportedPayloadTypes()) {
				Codec info = Codecs.codecForPayload(payloadType);
				// Each supported payload type adds one format and one rtpmap. For example, payload
				// 8 with a codec named PCMA at 8000 Hz gives "8 PCMA/8000".
				fmts.add(String.valueOf(payloadType));
				attributes.add(new org.zoolu.a.a("rtpmap", String.format("%d %s/%d", payloadType,
						info.getName(), info.getSampleRate())));
			}
		} else {
			fmts.add(String.valueOf(format.payloadType));
			attributes.add(new org.zoolu.a.a("rtpmap", String.format("%d %s/%d",
					format.payloadType, format.codec.getName(),
					format.codec.getSampleRate())));

		}
		// Payload 101 is always appended after the codec list. It carries telephone-event at 8000
		// Hz, and its fmtp of 0-15 covers the 16 DTMF events of RFC 4733.
		fmts.add("101");
		attributes.add(new org.zoolu.a.a("rtpmap", String.format("%d %s/%d", 101,
				"telephone-event", 8000)));
		attributes.add(new org.zoolu.a.a("fmtp", String.format("%d %s", 101, "0-15")));

		// create sdp media
		org.zoolu.a.d sdpmedia = new org.zoolu.a.d(mediaType,
				portNumber,
				"RTP/AVP"
				, fmts);

		// create sdp
		org.zoolu.a.c media = new org.zoolu.a.c(sdpmedia, null, attributes);
		// The single media section keeps its formats in insertion order. Serialising the whole
		// description back into sdp happens on the next line.
		offer.a(media);

		this.sdp = offer.toString();

	}
	
	private void startPlayer() {
		i remoteSdp = new i(dialog.b());
		// Rebuild the offer with the codec chosen from the dialog's description.
		createOffer(Codecs.negotiate(remoteSdp));
		dialog.a(this.sdp);

		i localSdp = new i(dialog.a());
		CodecMap format = Codecs.negotiate(localSdp);
		// The local media port comes from the local audio description; the remote port is the
		// last audio entry of the remote one.
		int localPort = localSdp.a("audio").a.b();

		o parser = new o(remoteSdp.d.toString());
		parser.s();
		parser.s();
		String ip = parser.s();
		org.zoolu.a.d media = null;
		Enumeration descriptors = remoteSdp.g.elements();
		// If several audio sections exist, the last one wins. With none, remotePort stays 0 and is
		// still handed to the player.
		int remotePort = 0;
		while (descriptors.hasMoreElements()) {
			org.zoolu.a.c c = (org.zoolu.a.c) descriptors.nextElement();
			media = c.a;
			remotePort = media.a().equals("audio") ? media.b() : remotePort;
		}
		// Later calls within the same call still renegotiate and rewrite the dialog's description,
		// but reuse the running player.
		if (needsPlayer) {
			needsPlayer = false;
			player = new RtpPlayer(localPort, ip, remotePort, format);
			// transmitting is static, so it is shared by every RtpPlayer.
			RtpPlayer.transmitting = true;
			// The same player fills both RtpSender arguments, and no reference to the thread is
			// kept.
			new Thread(new RtpSender(player, player)).start();
		}
	}

	/**
	 * With no player this does nothing. Because player is nulled at the end, a repeated call
	 * returns at once.
	 */
	private void stopPlayer() {
		if (player != null) {
			RtpPlayer rtpPlayer = player;
			rtpPlayer.running = false;
			rtpPlayer.closeRequested = true;
			// An exception from either release is swallowed, so the effect cleanup below still
			// runs.
			try {
				rtpPlayer.recorder.release();
				rtpPlayer.speaker.release();
			} catch (Exception e) {
				e.toString();
			}
			// The echo canceler, noise suppressor and gain control are released only on API 16 and
			// later, the level where these effect classes were added.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				AudioRecord record = rtpPlayer.recorder;
				if (EffectHolder.echoCanceler != null) {
					EffectHolder.echoCanceler.release();
				}
				if (EffectHolder.noiseSuppressor != null) {
					EffectHolder.noiseSuppressor.release();
				}
				if (EffectHolder.gainControl != null) {
					EffectHolder.gainControl.release();
				}
				if (record != null) {
					record.release();
				}
			}
			player = null;
		}
	}

	/**
	 * Reports 2002. broadcastStatus also starts a ReconnectThread for that code, so status 1000
	 * follows five seconds later. dialog must be non-null here.
	 */
	public final void hangUp() {
		engine.broadcastStatus(2002);
		dialog.e();
		stopPlayer();
		MediaEngine.restoreAudioState();
	}

	public final void placeCall(String number) {
		needsPlayer = true;
		CallUtils.prepareCall(MainActivity.appContext);

		engine.broadcastStatus(2010);
		
		// The request URI carries the account host and port, while the called-party address is
		// only number@host.
		org.zoolu.b.a.b requestUri = new org.zoolu.b.a.b(number,
				profile.host, profile.port);
		org.zoolu.b.a.a calledParty = new org.zoolu.b.a.a(number
				+ "@" + profile.host);
		// Rebuilds an all-codec offer, discarding any single-codec offer left by the previous
		// call's startPlayer.
		this.createOffer(null);

		org.zoolu.b.f.e invite = org.zoolu.b.f.f.a(sipProvider, requestUri, calledParty,
				fromUri, toUri, sdp);
				
		// Each call gets a new dialog holding the account credentials, with this session as its
		// listener. It replaces any earlier dialog.
		dialog = new org.zoolu.b.c.f(sipProvider, fromUri, profile.userName, profile.realm,
				profile.password, this);
		
		// The profile's opcode and three fixed headers are added before the dialog receives the
		// request.
		invite.a(new m("opcode", profile.opCode), false);
		invite.a(new m("mparam", "001:bbxxxx:16"), false);
		invite.a(new m("obver", "0"), false);
		invite.a(new m("os", "android"), false);
		dialog.a(invite);

		// Audio enters call mode here; hangUp, suspendCall and the failure callback restore it.
		MediaEngine.enterCallMode();
	}

    /**
     * Reports 2008 and starts media before the base class handles the response.
     */
    @Override
	public final void a(final org.zoolu.b.c.a dialog,
			final String reason, final org.zoolu.b.f.e resp) {
		engine.broadcastStatus(2008);
		this.startPlayer();
		super.a(dialog, reason, resp);
	}

	/**
	 * Reports 2012. This callback and the one above both call startPlayer, whose needsPlayer guard
	 * stops a second player from starting.
	 */
	@Override
	public final void a(
			final org.zoolu.b.c.a dialog, final org.zoolu.b.f.e invite) {
		engine.broadcastStatus(2012);

		this.startPlayer();
		super.a(dialog, invite);
	}

    /**
     * Adopts the passed dialog as the current one, after calling its c(). It records the callee's
     * user part but starts no media.
     */
    @Override
	public final void a(final org.zoolu.b.c.f dialog, org.zoolu.b.a.a callee) {
		engine.broadcastStatus(2011);

		remoteParty = callee.b.a();
		dialog.c();
		this.dialog = dialog;
	}

	/**
	 * answer is first assembled from parts of the fresh offer and the dialog's description, then
	 * replaced by org.zoolu.a.e.a's result.
	 */
	public final void refreshSession() {
		MediaEngine.enterCallMode();
		this.createOffer(null);
		i oldSdp = new i(sdp);
		i newSdp = new i(dialog.b());
		i answer = new i(oldSdp.b,
				newSdp.c, oldSdp.d,
				newSdp.e);
		answer.a(oldSdp.g);
		answer = org.zoolu.a.e.a(oldSdp, newSdp);

		// Start the audio player.
		this.startPlayer();

		// startPlayer has already given the dialog a single-codec offer; this call replaces it
		// with the answer built above.
		dialog.a(answer.toString());
	}

	/**
	 * Sends DTMF tones to the callee.
	 * 
	 * @param signal
	 */

	public final void sendDtmf(final String signal) {
		org.zoolu.b.c.f dialog = this.dialog;
		String contentType = "application/dtmf-relay";
		// Only the first character is sent with a fixed Duration of 160. For example, "9#" gives
		// "Signal=9". An empty signal throws StringIndexOutOfBoundsException.
		String body = "Signal=" + signal.charAt(0) + "\r\nDuration=160";
		// * Signal=9 Duration=160
		org.zoolu.b.d.c inviteDialog = dialog.c;
		// The INFO request is created from dialog.c and sent through it, not through the outer
		// dialog.
		org.zoolu.b.f.e info = org.zoolu.b.f.b.a(inviteDialog, "INFO");
		info.a(contentType, body);
		inviteDialog.a(info);
	}

	/**
	 * Stops media and restores audio, then reports 2007, which schedules the delayed 1000 status.
	 * The reason text may add one more status, checked in this order: "Reset" gives 2018, "Limit
	 * Exceed" 2017, "Contact Admin" 2016. Any other reason adds nothing.
	 */
	@Override
	public final void b(final org.zoolu.b.c.a dialog,
			final String reason, final org.zoolu.b.f.e resp) {
		this.stopPlayer();
		engine.broadcastStatus(2007);
		MediaEngine.restoreAudioState();
		if (reason.contains("Reset")) {
			engine.broadcastStatus(2018);
		} else if (reason.contains("Limit Exceed")) {
			engine.broadcastStatus(2017);
		} else if (reason.contains("Contact Admin")) {
			engine.broadcastStatus(2016);
		}
		super.b(dialog, reason, resp);
	}

	/**
	 * Unlike hangUp, this does not stop the player. Its 2007 status schedules the delayed 1000
	 * broadcast.
	 */
	public final void suspendCall() {
		engine.broadcastStatus(2007);
		dialog.d();
		MediaEngine.restoreAudioState();
	}

	@Override
	public final void b(
			final org.zoolu.b.c.a dialog, final org.zoolu.b.f.e resp) {

		// 2009 is not among the codes that start a ReconnectThread.
		engine.broadcastStatus(2009);

		super.b(dialog, resp);
	}

	@Override
	public final void c(
			final org.zoolu.b.c.a dialog, final org.zoolu.b.f.e bye) {
		// 2005 starts no ReconnectThread either.
		engine.broadcastStatus(2005);
		super.c(dialog, bye);
	}

	@Override
	public final void d(
			final org.zoolu.b.c.a dialog, final org.zoolu.b.f.e resp) {
		// 2003 does start a ReconnectThread, so 1000 follows five seconds later.
		engine.broadcastStatus(2003);
		super.d(dialog, resp);
	}

	/**
	 * False before any call is placed or adopted. Otherwise it is true when dialog.b holds for 6,
	 * 1 or 2.
	 */
	public final boolean isActive() {
		return dialog != null
				&& (dialog.b(6)
						|| dialog.b(1)
						|| dialog.b(2));
	}

	@Override
	public final void e(
			final org.zoolu.b.c.a dialog, final org.zoolu.b.f.e ack) {
		// Reports 2004, and hangUp then reports 2002. Both codes start a ReconnectThread, so
		// status 1000 is broadcast twice about five seconds later.
		engine.broadcastStatus(2004);
		this.hangUp();
		super.e(dialog, ack);
	}

}
