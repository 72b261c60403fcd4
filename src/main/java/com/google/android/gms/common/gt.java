/*
 * Hands its byte array to fh and overrides b() to return h.a output.
 */
package com.google.android.gms.common;

final class gt extends fh {

    gt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
