package com.google.android.gms.common;

import java.lang.ref.WeakReference;

/**
 * Holder whose byte[] is computed lazily and cached in a weak reference.
 */
abstract class fh extends h {

  private static final WeakReference b =
      new WeakReference(null);

  /**
   * The weak reference to the held byte[]. It is populated lazily
   * by a call to a(). When the reference is cleared, the byte[]
   * is computed again by a().
   */
  private WeakReference a = b;

  fh(byte[] saltOrCiphertext) {
    super(saltOrCiphertext);
  }

  @Override
  final byte[] a() {
    synchronized (this) {
      byte[] bytes = (byte[]) a.get();
      if (bytes == null) {
        bytes = b();
        a = new WeakReference(bytes);
      }
      return bytes;
    }
  }

  /**
   * Computes the held bytes; called again whenever the cached array
   * has been collected.
   */
  protected abstract byte[] b();
}
