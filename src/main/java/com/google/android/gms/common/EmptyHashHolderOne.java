/*
 * Extends fh, handing the constructor's bytes to its superclass and overriding b().
 */
package com.google.android.gms.common;

final class EmptyHashHolderOne extends fh {
    EmptyHashHolderOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
