/*
 * Forwards its bytes to fh and supplies b() through h.a.
 */
package com.google.android.gms.common;

final class at extends fh {
    at(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
