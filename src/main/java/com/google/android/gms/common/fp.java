/*
 * Hands its byte array to fh's constructor and returns h.a's result from b().
 */
package com.google.android.gms.common;

final class fp extends fh {
    fp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
