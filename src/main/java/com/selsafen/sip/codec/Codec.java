package com.selsafen.sip.codec;

/**
 * An audio codec that the call can offer and negotiate.
 */
public interface Codec {
    String key();

    String getName();

    String rtpName();

    int payloadNumber();

    int getSampleRate();

    int sampleRate();

    /**
     * Recomputes validity; isValid() reports only what the last update() found.
     */
    void update();

    boolean isValid();
}
