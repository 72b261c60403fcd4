/*
 * Passes the given bytes to the fh constructor and overrides b() to return the result of h.a.
 */
package com.google.android.gms.common;

final class fy extends fh {
    fy(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
