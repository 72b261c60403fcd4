/*
 * Passes a byte array to fh and overrides b() to return bytes from h.a.
 */
package com.google.android.gms.common;

final class gs extends fh {

    gs(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
