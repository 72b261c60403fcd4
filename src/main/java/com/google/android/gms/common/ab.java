/*
 * Passes its bytes up to fh and overrides b() with h.a's result.
 */
package com.google.android.gms.common;

final class ab extends fh {
    ab(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
