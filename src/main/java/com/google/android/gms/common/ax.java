/*
 * Subclass of fh that passes its byte array to fh's constructor and overrides b() to return h.a of
 * a string literal.
 */
package com.google.android.gms.common;

final class ax extends fh {
    ax(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
