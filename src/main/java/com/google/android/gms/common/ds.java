/*
 * Passes its byte array to the parent constructor and overrides b().
 */
package com.google.android.gms.common;

final class ds extends fh
{
    ds(byte[] bytes)
    {
        super(bytes);
    }

    @Override
    protected final byte[] b()
    {
        return h.a("");
    }
}
