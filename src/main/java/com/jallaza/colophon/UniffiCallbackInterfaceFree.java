/*
 * Callback that takes one handle, returns nothing, and may throw InternalException.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceFree extends Callback {
  void callback(
        long handle
    ) throws InternalException;
}
