/*
 * Passes the given bytes to the fh constructor and overrides b() to return the result of h.a.
 */
package com.google.android.gms.common;

final class fw extends fh {
    fw(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
