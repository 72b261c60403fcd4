/*
 * Passes its array to fh and overrides b() with the ISO-8859-1 bytes of a fixed string.
 */
package com.google.android.gms.common;

final class gy extends fh {
  gy(byte[] array) { super(array); }
  
  @Override
  protected final byte[] b() { return h.a(""); }
}
