/*
 * Like p, it hands its bytes to fh and overrides b to return h.a's result.
 */
package com.google.android.gms.common;

final class q extends fh {

    q(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }

}
