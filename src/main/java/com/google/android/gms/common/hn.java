/*
 * Hands its byte array to the fh constructor and overrides b to return h.a's result.
 */
package com.google.android.gms.common;

final class hn extends fh {
    hn(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
