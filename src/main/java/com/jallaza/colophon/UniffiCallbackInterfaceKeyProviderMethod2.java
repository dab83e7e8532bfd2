/*
 * Callback taking a handle and a message buffer by value, writing its result into uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceKeyProviderMethod2 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue message,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
