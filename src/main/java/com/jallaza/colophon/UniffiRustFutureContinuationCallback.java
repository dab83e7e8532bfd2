/*
 * JNA callback that receives a long data value and a byte poll result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

/**
 * @suppress
 */
public
interface UniffiRustFutureContinuationCallback extends Callback {
  public void callback(long data, byte pollResult);
}
