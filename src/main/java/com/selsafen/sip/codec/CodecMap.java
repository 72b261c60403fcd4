/*
 * Carries a negotiation result: the chosen payload type and codec, plus two vectors in which each
 * offered payload type sits beside the codec matched at that position, or null if none matched.
 */
package com.selsafen.sip.codec;

import java.util.Vector;

public final class CodecMap {
    public int payloadType;
    public Codec codec;
    Vector payloadTypes;
    Vector codecs;

    CodecMap(int payloadType, Codec codec, Vector payloadTypes, Vector codecs) {
        this.payloadType = payloadType;
        this.codec = codec;
        this.payloadTypes = payloadTypes;
        this.codecs = codecs;
    }

    @Override
    public final String toString() {
        return "Codecs.Map { " + payloadType + ": " + codec + "}";
    }
}
