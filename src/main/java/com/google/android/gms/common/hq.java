/*
 * Passes its byte array up to fh, and b returns h.a's result unchanged.
 */
package com.google.android.gms.common;

final class hq extends fh {
    hq(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
