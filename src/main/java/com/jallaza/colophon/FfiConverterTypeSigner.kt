/*
 * Encodes a Signer as two strings, id then label, and decodes them in that order; both are
 * strings, so swapping the order on one side only would silently exchange the two fields.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSigner: FfiConverterRustBuffer<Signer> {
    override fun read(buf: ByteBuffer): Signer {
        return Signer(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Signer) = run {
                FfiConverterString.allocationSize(value.id) +
                FfiConverterString.allocationSize(value.label)
    }

    override fun write(value: Signer, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.label, buf)
    }
}
