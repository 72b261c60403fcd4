/*
 * Gives fh the bytes to cache weakly; fh.a() calls b() again whenever they are collected.
 */
package com.google.android.gms.common;

final class fl extends fh {

  fl(byte[] saltOrCiphertext) {
    super(saltOrCiphertext);
  }

  @Override
  protected final byte[] b() {
    return h.a("");
  }
}
