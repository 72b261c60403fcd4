/*
 * Holds the built-in codec list, which has one G729Codec.
 */
package com.selsafen.sip.codec;

import java.util.Vector;

final class CodecList extends Vector {
    CodecList() {
        this.add(new G729Codec());
    }
}
