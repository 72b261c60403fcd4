/*
 * Passes the given byte array straight to the fh constructor and overrides b() to return whatever
 * h.a yields.
 */
package com.google.android.gms.common;

final class jp extends fh {
    jp(final byte hash[]) {
        super(hash);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
