/*
 * Forwards bytes to the superclass constructor; b() returns h.a's result.
 */
package com.google.android.gms.common;

final class jf extends fh {
    jf(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
