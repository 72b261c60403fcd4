/*
 * Hands the given bytes to fh, and its override of b returns whatever h.a yields.
 */
package com.google.android.gms.common;

final class hj extends fh {
    hj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
