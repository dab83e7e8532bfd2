/*
 * Serializes a SignatureResult as its signature bytes followed by an optional WebauthnResult
 * assertion; read decodes the same two fields in the same order, and allocationSize adds their
 * sizes for sizing the buffer before write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSignatureResult: FfiConverterRustBuffer<SignatureResult> {
    override fun read(buf: ByteBuffer): SignatureResult {
        return SignatureResult(
                FfiConverterByteArray.read(buf),
                FfiConverterOptionalTypeWebauthnResult.read(buf),
        )
    }

    override fun allocationSize(value: SignatureResult) = run {
                FfiConverterByteArray.allocationSize(value.signature) +
                FfiConverterOptionalTypeWebauthnResult.allocationSize(value.assertion)
    }

    override fun write(value: SignatureResult, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.signature, buf)
            // A null assertion goes straight to the optional converter; this method makes no null
            // check of its own.
            FfiConverterOptionalTypeWebauthnResult.write(value.assertion, buf)
    }
}
