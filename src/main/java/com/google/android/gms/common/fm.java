/*
 * Passes its constructor bytes up to fh and answers b() with h.a's result.
 */
package com.google.android.gms.common;

final class fm extends fh {
    fm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
