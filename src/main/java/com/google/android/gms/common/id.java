/*
 * Passes its byte array to the fh constructor and overrides b() to return h.a's result.
 */
package com.google.android.gms.common;

final class id extends fh {
    id(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
