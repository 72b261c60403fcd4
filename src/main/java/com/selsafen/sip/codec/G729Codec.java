/*
 * Defines the G729 codec: the constructor sets its names, description, payload number 18 and
 * default setting, then calls the base update().
 */
package com.selsafen.sip.codec;

public final class G729Codec extends CodecBase implements Codec {

    G729Codec() {
        this.name = "G729";
        this.userName = "G729";
        this.description = "8kbit";
        this.number = 18;
        this.defaultSetting = "never";
        super.update();

    }
}
