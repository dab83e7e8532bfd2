/*
 * Callback passing a handle and an identifier buffer by reference, with no separate return buffer.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceKeyProviderMethod0 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer identifier,
        UniffiRustCallStatus uniffiCallStatus
    );
}
