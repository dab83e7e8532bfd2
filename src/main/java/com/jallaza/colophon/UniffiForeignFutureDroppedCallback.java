/*
 * Callback taking one long handle, returning nothing and declaring no checked exceptions.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureDroppedCallback extends Callback {
  void callback(
        long handle
    );
}
