/*
 * Callback with the same shape as HostSourceMethod0: a handle and a key buffer in, a result in
 * uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceHostSourceMethod1 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue key,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
