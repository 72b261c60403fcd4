/*
 * Extends fh, passing the constructor's bytes up and overriding b() with a fixed call.
 */
package com.google.android.gms.common;

final class EmptyHashHolderThree extends fh {
    EmptyHashHolderThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
