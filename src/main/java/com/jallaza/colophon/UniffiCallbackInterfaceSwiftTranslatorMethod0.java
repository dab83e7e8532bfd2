/*
 * Callback taking a handle and the uniffiHome buffer by value, writing its result into
 * uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceSwiftTranslatorMethod0 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue uniffiHome,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
