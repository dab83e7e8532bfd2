/*
 * Callback taking a handle and an item buffer by value, writing its result into uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceKeyProviderMethod3 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue item,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
