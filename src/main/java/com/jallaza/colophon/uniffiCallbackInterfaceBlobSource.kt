/*
 * Exposes a Kotlin BlobSource object to Rust through a table of callbacks. Each callback finds the
 * object by its handle, lifts the Rust arguments, calls the object, and lowers either the result
 * or the error into buffers that Rust passed in. The free and clone entries let Rust drop or
 * duplicate handles in the shared handle map. register must run before Rust can call any of these.
 */
package com.jallaza.colophon

// Callback Interface Method Implementations
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceBlobSource {
    object read : UniffiCallbackInterfaceBlobSourceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup runs before the try, so anything it throws is not written into the call
            // status.
            val uniffiObj = FfiConverterTypeBlobSource.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.read(FfiConverterString.lift(path))
            }
            val writeReturn = { value: BlobReadOutcome -> uniffiOutReturn.setValue(FfiConverterTypeBlobReadOutcome.lower(value))}
            try {
                // The path is lifted inside makeCall, so a bad argument is also reported through
                // the status. On any exception, the out buffer is left unset.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // 1: declared error, 2: unexpected error carried as its description
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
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
            FfiConverterTypeBlobSource.handleMap.remove(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeBlobSource.handleMap.clone(handle)
        }
    }

    internal var vtable: UniffiVTableCallbackInterfaceBlobSource.UniffiByValue =
        UniffiVTableCallbackInterfaceBlobSource.UniffiByValue(
            uniffiFree, uniffiClone,
            read, 
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_colophon_ffi_fn_init_callback_vtable_blobsource(vtable)
    }
}
