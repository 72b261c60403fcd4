/*
 * Passes constructor bytes to the parent class and overrides b() to return another byte array.
 */
package com.google.android.gms.common;

final class ez extends fh {
    ez(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
