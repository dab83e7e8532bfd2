/*
 * Callback that maps one handle to a returned long and may throw InternalException.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceClone extends Callback {
  long callback(
        long handle
    ) throws InternalException;
}
