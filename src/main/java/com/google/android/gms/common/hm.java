/*
 * Forwards the bytes to the fh constructor, and overrides b to return h.a's result.
 */
package com.google.android.gms.common;

final class hm extends fh {
    hm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
