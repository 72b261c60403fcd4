/*
 * Hands its bytes to fh; b() returns what h.a gives back.
 */
package com.google.android.gms.common;

final class ac extends fh {
    ac(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
