/*
 * Callback with the same shape as KeyProviderMethod0: a handle and an identifier buffer by
 * reference.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceKeyProviderMethod1 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer identifier,
        UniffiRustCallStatus uniffiCallStatus
    );
}
