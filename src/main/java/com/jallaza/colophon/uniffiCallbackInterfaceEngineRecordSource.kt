/*
 * Lets Rust read records through a Kotlin EngineRecordSource object that it knows only by handle.
 * The read callback lifts the path string, calls the object, and lowers the returned bytes into
 * the out buffer. Free and clone maintain the shared handle map. The three callbacks are bundled
 * into one vtable and handed to the native library by register.
 */
package com.jallaza.colophon

// Callback Interface Method Implementations
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceEngineRecordSource {
    object read : UniffiCallbackInterfaceEngineRecordSourceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeEngineRecordSource.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.read(FfiConverterString.lift(path))
            }
            // Any exception from lifting the path, reading, or lowering the bytes is caught below.
            // A BindingException yields code 1 with its serialized form, and anything else yields
            // code 2 with the stack trace text.
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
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
            FfiConverterTypeEngineRecordSource.handleMap.remove(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeEngineRecordSource.handleMap.clone(handle)
        }
    }

    /**
     * Slot order follows the argument order: free, clone, then read.
     */
    internal var vtable: UniffiVTableCallbackInterfaceEngineRecordSource.UniffiByValue =
        UniffiVTableCallbackInterfaceEngineRecordSource.UniffiByValue(
            uniffiFree, uniffiClone,
            read, 
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_colophon_ffi_fn_init_callback_vtable_enginerecordsource(vtable)
    }
}
