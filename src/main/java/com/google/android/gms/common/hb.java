/*
 * Passes its array to fh and overrides b() with the ISO-8859-1 bytes of a fixed string.
 */
package com.google.android.gms.common;

final class hb extends fh {
  hb(byte[] hash) { super(hash); }
  
  @Override
  protected final byte[] b() { return h.a(""); }
}
