/*
 * Returns bytes to Rust from a Kotlin HostSource object through two callbacks, read and readBlob,
 * both of which take a path string. Each looks up the object by handle, runs the call, and lowers
 * either the bytes or the failure into buffers Rust supplied. Declared failures are
 * AccountException values serialized with the account error converter. Free, clone and the two
 * reads form the vtable that register hands to the native library.
 */
package com.jallaza.colophon

// Callback Interface Method Implementations
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceHostSource {
    object read : UniffiCallbackInterfaceHostSourceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup is outside the try, so only failures from lifting, calling or lowering
            // reach the status.
            val uniffiObj = FfiConverterTypeHostSource.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.read(FfiConverterString.lift(path))
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // 1: declared error, 2: unexpected error carried as its description
                if (e is AccountException) {
                    // An AccountException is the declared error here, so it is lowered whole and
                    // the caller gets code 1. Any other exception falls to code 2 with its stack
                    // trace.
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeAccountError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Same contract as read, but calls readBlob. The two differ only in which method of the host
     * object runs.
     */
    object readBlob : UniffiCallbackInterfaceHostSourceMethod1 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeHostSource.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.readBlob(FfiConverterString.lift(path))
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is AccountException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeAccountError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeHostSource.handleMap.remove(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeHostSource.handleMap.clone(handle)
        }
    }

    /**
     * The order is positional, so readBlob takes the slot after read.
     */
    internal var vtable: UniffiVTableCallbackInterfaceHostSource.UniffiByValue =
        UniffiVTableCallbackInterfaceHostSource.UniffiByValue(
            uniffiFree, uniffiClone,
            read, 
            readBlob, 
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_colophon_ffi_fn_init_callback_vtable_hostsource(vtable)
    }
}
