/*
 * Forwards the given bytes to fh's constructor and overrides b to return whatever h.a yields.
 */
package com.google.android.gms.common;

final class p extends fh {

    @Override
    protected final byte[] b() {
        return h.a("");
    }

    p(byte[] bytes) {
        super(bytes);
    }

}
