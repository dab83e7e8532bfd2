/*
 * Bridges a Kotlin ControllerProvider object to Rust, which holds only a handle to it. Each of the
 * five method callbacks looks the object up in the shared handle map, lifts its arguments and runs
 * the call. It then lowers either the return value into the out buffer or the failure into the
 * call status. Free and clone keep the handle map in step with the handles Rust holds. All entries
 * are gathered into one vtable that register passes to the native library, and no callback can
 * arrive from Rust before that registration.
 */
package com.jallaza.colophon

// Callback Interface Method Implementations
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceControllerProvider {
    /**
     * Takes no arguments beyond the handle and returns the provider's descriptor as raw bytes.
     */
    object descriptor : UniffiCallbackInterfaceControllerProviderMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // This lookup sits outside the try, so a failure here does not reach uniffiCallStatus.
            val uniffiObj = FfiConverterTypeControllerProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.descriptor()
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
                // On success only uniffiOutReturn is written, and the status is left as Rust
                // passed it. On failure, nothing is written to uniffiOutReturn.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // 1: declared error, 2: unexpected error carried as its description
                if (e is BindingException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeBindingError.lower(e)
                } else {
                    // If building the stack trace itself throws, the message keeps its initial
                    // value. The code is still set to 2, so this path never leaves the status
                    // looking like success.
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
     * Also takes no arguments. The KeyForm result is serialized with its own converter rather than
     * as bytes.
     */
    object form : UniffiCallbackInterfaceControllerProviderMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeControllerProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.form()
            }
            val writeReturn = { value: KeyForm -> uniffiOutReturn.setValue(FfiConverterTypeKeyForm.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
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

    /**
     * Lifts the body bytes, passes them to sign and returns the bytes it gives back. For example,
     * a BindingException from sign leaves the out buffer untouched, sets code 1 and puts the
     * lowered error in error_buf.
     */
    object sign : UniffiCallbackInterfaceControllerProviderMethod2 {
        override fun callback(
            uniffiHandle: Long,
            body: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeControllerProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.sign(FfiConverterByteArray.lift(body))
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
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

    /**
     * Same shape as sign, with the peer bytes as the argument and the bytes agree returns as the
     * result.
     */
    object agree : UniffiCallbackInterfaceControllerProviderMethod3 {
        override fun callback(
            uniffiHandle: Long,
            peer: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeControllerProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.agree(FfiConverterByteArray.lift(peer))
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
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

    /**
     * Takes two arguments: the challenge is lifted as a string and prfSalt as an optional byte
     * array, so the provider may receive null for the salt.
     */
    object assert_ : UniffiCallbackInterfaceControllerProviderMethod4 {
        override fun callback(
            uniffiHandle: Long,
            challenge: RustBuffer.ByValue,
            prfSalt: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeControllerProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.assert(FfiConverterString.lift(challenge), FfiConverterOptionalByteArray.lift(prfSalt))
            }
            val writeReturn = { value: WebauthnResult -> uniffiOutReturn.setValue(FfiConverterTypeWebauthnResult.lower(value))}
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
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

    /**
     * Rust calls this when it drops a handle, and the map's entry for that handle is removed.
     */
    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeControllerProvider.handleMap.remove(handle)
        }
    }

    /**
     * Returns whatever handle the map's clone produces for the given one, and Rust receives that
     * value.
     */
    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeControllerProvider.handleMap.clone(handle)
        }
    }

    /**
     * Arguments are positional: free and clone come first, then the five methods in declared
     * order, and each lands in the slot at that position. The vtable is held in this singleton's
     * field, so the callback objects stay reachable after registration.
     */
    internal var vtable: UniffiVTableCallbackInterfaceControllerProvider.UniffiByValue =
        UniffiVTableCallbackInterfaceControllerProvider.UniffiByValue(
            uniffiFree, uniffiClone,
            descriptor, 
            form, 
            sign, 
            agree, 
            assert_, 
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // Each ControllerProvider handle that Rust later uses is dispatched through this one
        // table.
        lib.uniffi_colophon_ffi_fn_init_callback_vtable_controllerprovider(vtable)
    }
}
