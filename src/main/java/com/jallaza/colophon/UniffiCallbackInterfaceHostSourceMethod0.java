/*
 * Callback taking a handle and a key buffer by value, writing its result into uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceHostSourceMethod0 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue key,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
