/*
 * Wraps a 25-byte array and caches its Arrays.hashCode for hashCode, while equals compares the
 * arrays returned by a().
 */
package com.google.android.gms.common;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class h
{
  private int a;
  
  protected h(byte[] bytes)
  {
    // The length check goes through t.b before hashing.
    com.google.android.gms.common.internal.t.b(bytes.length == 25, "cert hash data has incorrect length");
    this.a = Arrays.hashCode(bytes);
  }
  
  protected static byte[] a(String value)
  {
    try
    {
      return value.getBytes("ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
      throw new AssertionError(e);
    }
  }
  
  abstract byte[] a();
  
  @Override
  public boolean equals(Object other)
  {
    boolean defaultResult = false;
    boolean result = defaultResult;
    if (other != null)
    {
      result = defaultResult;
      if ((other instanceof h))
      {
        other = (h)other;
        // Compares element by element; null and non-h arguments keep the false result.
        result = Arrays.equals(a(), ((h)other).a());
      }
    }
    return result;
  }
  
  @Override
  public int hashCode()
  {
    return this.a;
  }
}
