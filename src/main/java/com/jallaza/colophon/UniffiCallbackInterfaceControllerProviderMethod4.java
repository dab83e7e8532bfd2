/*
 * Callback taking a handle plus action and operation buffers by value; output goes into
 * uniffiOutReturn, status into uniffiCallStatus.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceControllerProviderMethod4 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue action,
        RustBuffer.ByValue operation,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
