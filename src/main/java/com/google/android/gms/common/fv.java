/*
 * Forwards its bytes to the fh superclass and overrides b() to return h.a's result.
 */
package com.google.android.gms.common;

final class fv extends fh {
    fv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
