/*
 * Passes its byte array to fh, and b returns the result of calling h.a.
 */
package com.google.android.gms.common;

final class hk extends fh {
    hk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
