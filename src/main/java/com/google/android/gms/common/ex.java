/*
 * Passes constructor bytes to the parent class and overrides b() to return another byte array.
 */
package com.google.android.gms.common;

final class ex extends fh {
    ex(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
