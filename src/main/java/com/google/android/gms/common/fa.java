/*
 * Supplies the bytes that fh.a() caches weakly and recomputes with b() after collection.
 */
package com.google.android.gms.common;

final class fa extends fh {

  fa(byte[] saltOrCiphertext) {
    super(saltOrCiphertext);
  }

  @Override
  protected final byte[] b() {
    return h.a("");
  }
}
