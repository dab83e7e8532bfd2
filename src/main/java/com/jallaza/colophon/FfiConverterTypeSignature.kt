/*
 * Writes a Signature as its required signature bytes followed by optional authenticatorData and
 * clientData bytes, and reads the three back in that order; allocationSize adds the three
 * converters' sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSignature: FfiConverterRustBuffer<Signature> {
    override fun read(buf: ByteBuffer): Signature {
        return Signature(
                FfiConverterByteArray.read(buf),
                FfiConverterOptionalByteArray.read(buf),
                FfiConverterOptionalByteArray.read(buf),
        )
    }

    override fun allocationSize(value: Signature) = run {
                FfiConverterByteArray.allocationSize(value.signature) +
                FfiConverterOptionalByteArray.allocationSize(value.authenticatorData) +
                FfiConverterOptionalByteArray.allocationSize(value.clientData)
    }

    override fun write(value: Signature, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.signature, buf)
            // Both optional fields use one converter, so this order must stay the same as in read
            // or the two values trade places.
            FfiConverterOptionalByteArray.write(value.authenticatorData, buf)
            FfiConverterOptionalByteArray.write(value.clientData, buf)
    }
}
