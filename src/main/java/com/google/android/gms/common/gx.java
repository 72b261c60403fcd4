/*
 * Stores a byte array through fh, with b() overridden to return h.a output.
 */
package com.google.android.gms.common;

final class gx extends fh {

    gx(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
