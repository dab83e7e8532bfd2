/*
 * Lets native code call a Kotlin KeyProvider by a Long handle through a table of callback objects.
 * Each method callback looks the handle up in FfiConverterTypeKeyProvider.handleMap, calls the
 * matching Kotlin method, and lowers its ByteArray result into the out buffer supplied by the
 * caller. Exceptions are not thrown back across the boundary; they are written into the call
 * status instead. uniffiFree and uniffiClone keep handleMap entries in step with the handles the
 * native side holds, and register passes the whole table over in one call.
 */
package com.jallaza.colophon

internal object uniffiCallbackInterfaceKeyProvider {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // The native side calls this when it releases a handle; removing it from handleMap
            // ends the map's hold on that Kotlin object.
            FfiConverterTypeKeyProvider.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Gives the native side a second handle from handleMap.clone, and each handle handed
            // out this way is later released through uniffiFree.
            return FfiConverterTypeKeyProvider.handleMap.clone(handle)
        }
    }

    internal object signingPublicKey : UniffiCallbackInterfaceKeyProviderMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup sits outside the try, so anything it throws is not turned into a call
            // status by the catch below.
            val uniffiObj = FfiConverterTypeKeyProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                    uniffiObj.`signingPublicKey`()
            }
            // Lowering happens inside writeReturn, so it runs within the try. A failure while
            // lowering the result is reported through the status just like a failure of the method
            // itself.
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // A declared BindingException gets code 1 and a typed error buffer that the caller
                // can lift back into a BindingError.
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
                } else {
                    // Any other exception is reported as an unexpected error with its description
                    var description = ""
                    try {
                        // Building the trace is guarded as well, so if it fails the status still
                        // gets code 2 with an empty description.
                        description = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(description)
                }
            }
        }
    }

    internal object agreementPublicKey : UniffiCallbackInterfaceKeyProviderMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // This callback follows the same flow as signingPublicKey. Only the Kotlin method that
            // gets called is different.
            val uniffiObj = FfiConverterTypeKeyProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                    uniffiObj.`agreementPublicKey`()
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
                } else {
                    // Any other exception is reported as an unexpected error with its description
                    var description = ""
                    try {
                        description = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(description)
                }
            }
        }
    }

    internal object sign : UniffiCallbackInterfaceKeyProviderMethod2 {
        override fun callback(
            uniffiHandle: Long,
            body: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeKeyProvider.handleMap.get(uniffiHandle)
            // The body buffer is lifted into a ByteArray inside makeCall, so a malformed buffer is
            // reported through the status rather than thrown.
            val makeCall = { ->
                    uniffiObj.`sign`(
                        FfiConverterByteArray.lift(body)
                    )
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
                } else {
                    // Any other exception is reported as an unexpected error with its description
                    var description = ""
                    try {
                        description = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(description)
                }
            }
        }
    }

    internal object agree : UniffiCallbackInterfaceKeyProviderMethod3 {
        override fun callback(
            uniffiHandle: Long,
            peer: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeKeyProvider.handleMap.get(uniffiHandle)
            // The peer buffer is lifted inside makeCall, so a lift failure is handled by the same
            // catch as a failure in agree.
            val makeCall = { ->
                    uniffiObj.`agree`(
                        FfiConverterByteArray.lift(peer)
                    )
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
                } else {
                    // Any other exception is reported as an unexpected error with its description
                    var description = ""
                    try {
                        description = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(description)
                }
            }
        }
    }

    /**
     * The entries run free, then clone, then Method0 to Method3, and this order matches the
     * interface each object implements.
     */
    internal var vtable =
            UniffiVTableCallbackInterfaceKeyProvider.UniffiByValue(
        uniffiFree,
        uniffiClone,
                signingPublicKey,
                agreementPublicKey,
                sign,
                agree,
            )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // Hands the vtable to the native library so that it can reach these callbacks.
        lib.`uniffi_colophon_ffi_fn_init_callback_vtable_keyprovider`(vtable)
    }
}
