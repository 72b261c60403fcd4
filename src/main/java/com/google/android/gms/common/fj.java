/*
 * Fills fh's weak byte cache through b(), in the same way as fa.
 */
package com.google.android.gms.common;

final class fj extends fh {

  fj(byte[] saltOrCiphertext) {
    super(saltOrCiphertext);
  }

  /**
   * fh.a() calls this while holding the object's lock, each time the cached array is null.
   */
  @Override
  protected final byte[] b() {
    return h.a("");
  }
}
