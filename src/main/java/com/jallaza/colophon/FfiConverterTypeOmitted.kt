/*
 * Serializes an Omitted record as two consecutive strings, source digest then reason; read takes
 * them back in that order and allocationSize adds the two string sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOmitted: FfiConverterRustBuffer<Omitted> {
    override fun read(buf: ByteBuffer): Omitted {
        return Omitted(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Omitted) = (
            FfiConverterString.allocationSize(value.sourceDigest) +
            FfiConverterString.allocationSize(value.reason)
    )

    override fun write(value: Omitted, buf: ByteBuffer) {
        FfiConverterString.write(value.sourceDigest, buf)
        FfiConverterString.write(value.reason, buf)
    }
}
