/*
 * Callback taking only a handle; output goes into uniffiOutReturn and failures into
 * uniffiCallStatus.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceControllerProviderMethod1 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
