/*
 * Callback taking a handle and a name buffer by value, writing its result into uniffiOutReturn.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceEngineRecordSourceMethod0 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue name,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
