/*
 * Extends fh; bytes go to the superclass constructor, and b() returns what h.a gives.
 */
package com.google.android.gms.common;

final class EmptyHashHolderTwo extends fh {
    EmptyHashHolderTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
