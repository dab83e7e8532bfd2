/*
 * Native-to-host callback: takes a handle and a name buffer, and returns through uniffiOutReturn
 * and uniffiCallStatus.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceBlobSourceMethod0 extends Callback {
  void callback(
        long uniffiHandle,
        RustBuffer.ByValue name,
        RustBuffer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus
    );
}
