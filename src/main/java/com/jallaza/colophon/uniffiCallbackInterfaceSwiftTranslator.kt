/*
 * Lets native code call a Kotlin SwiftTranslator by handle. translate lifts the incoming buffer
 * into a SwiftOpInfo, calls the object stored in FfiConverterTypeSwiftTranslator.handleMap, and
 * lowers the SwiftBatch result into the out buffer. Failures go into the call status: code 1 with
 * a lowered AccountError for an AccountException, and code 2 with a stack-trace string for
 * anything else.
 */
package com.jallaza.colophon

internal object uniffiCallbackInterfaceSwiftTranslator {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeSwiftTranslator.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSwiftTranslator.handleMap.clone(handle)
        }
    }

    internal object translate : UniffiCallbackInterfaceSwiftTranslatorMethod0 {
        override fun callback(
            uniffiHandle: Long,
            op: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup runs before the try, so a failure here is not written into the call
            // status.
            val uniffiObj = FfiConverterTypeSwiftTranslator.handleMap.get(uniffiHandle)
            val makeCall = { ->
                    uniffiObj.`translate`(
                        FfiConverterTypeSwiftOpInfo.lift(op)
                    )
            }
            // Lowering the SwiftBatch happens within the try, so an error while encoding it is
            // reported like one thrown by translate.
            val writeReturn = { value: SwiftBatch -> uniffiOutReturn.setValue(FfiConverterTypeSwiftBatch.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Only an AccountException gets a typed error buffer.
                if (e is AccountException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeAccountError.lower(e)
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
     * The vtable holds free, clone and translate in that order.
     */
    internal var vtable =
            UniffiVTableCallbackInterfaceSwiftTranslator.UniffiByValue(
        uniffiFree,
        uniffiClone,
                translate,
            )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.`uniffi_colophon_ffi_fn_init_callback_vtable_swifttranslator`(vtable)
    }
}
