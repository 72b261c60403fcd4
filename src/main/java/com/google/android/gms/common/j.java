/*
 * Hands its bytes to the superclass; b() returns what h.a gives.
 */
package com.google.android.gms.common;

final class j extends fh {
    j(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
