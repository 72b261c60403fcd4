/*
 * Forwards a byte array to fh and makes b return what h.a yields.
 */
package com.google.android.gms.common;

final class hp extends fh {
    hp(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
