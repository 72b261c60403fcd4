/*
 * Passes its bytes to the superclass and overrides b() with h.a's result.
 */
package com.google.android.gms.common;

final class ie extends fh {
    ie(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
