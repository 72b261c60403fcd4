package com.selsafen.sip.codec;

/**
 * The fields a codec sets in its constructor, and the members Codec asks for. Every codec here
 * runs at 8000 Hz.
 */
abstract class CodecBase implements Codec {
    String name;
    String userName;
    String description;
    int number;
    String defaultSetting;
    boolean valid;

    public String key() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String rtpName() {
        return name;
    }

    public int payloadNumber() {
        return number;
    }

    public int getSampleRate() {
        return 8000;
    }

    public int sampleRate() {
        return getSampleRate();
    }

    /**
     * A codec is valid once it has a name and a payload number.
     */
    public void update() {
        // Payload 0 counts as valid; only a negative number or a null name fails. valid stays
        // false until this runs, and later field changes need another call.
        valid = name != null && number >= 0;
    }

    public boolean isValid() {
        return valid;
    }
}
