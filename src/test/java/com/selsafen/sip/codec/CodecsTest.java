/*
 * Checks which offers yield a G.729 answer; negotiate returns null when none can be used.
 */
package com.selsafen.sip.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.zoolu.a.i;

/**
 * Codec negotiation: G.729 is chosen by its rtpmap name, or by payload 18 where no name is given.
 */
public class CodecsTest {

	static CodecMap offer(String transport, String formats, String rtpmaps) {
		// Builds an offer with one audio line whose transport and format list vary, followed by
		// any rtpmap lines.
		return Codecs.negotiate(new i("v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
				+ "m=audio 4000 " + transport + " " + formats + "\r\n" + rtpmaps));
	}

	@Test
	public void negotiation() {
		// PCMU is listed first, yet payload 18 wins.
		assertEquals(18, offer("RTP/AVP", "0 18 101", "a=rtpmap:0 PCMU/8000\r\na=rtpmap:18 G729/8000\r\n").payloadType);
		assertEquals(96, offer("RTP/SAVP", "96", "a=rtpmap:96 G729/8000\r\n").payloadType);
		assertEquals(18, offer("RTP/AVP", "18", "").payloadType);
		assertEquals("G729", offer("RTP/AVP", "18", "").codec.getName());
		// An rtpmap naming PCMA for 18 overrides the static number.
		assertNull(offer("RTP/AVP", "18", "a=rtpmap:18 PCMA/8000\r\n"));
		assertNull(offer("RTP/AVP", "0 8", ""));
		// This transport is refused even with a G.729 mapping.
		assertNull(offer("UDP/TLS/RTP/SAVPF", "18", "a=rtpmap:18 G729/8000\r\n"));
		assertEquals(18, Codecs.supportedPayloadTypes()[0]);
	}
}
