/*
 * Converts a Denial to and from a byte buffer as its reason enum followed by its detail string.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeDenial: FfiConverterRustBuffer<Denial> {
    override fun read(buf: ByteBuffer): Denial {
        // reason comes first because write puts it first; if its stored number matches no
        // DenialReason, that converter throws before detail is read.
        return Denial(
            FfiConverterTypeDenialReason.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Denial) = (
            FfiConverterTypeDenialReason.allocationSize(value.`reason`) +
            FfiConverterString.allocationSize(value.`detail`)
    )

    override fun write(value: Denial, buf: ByteBuffer) {
        FfiConverterTypeDenialReason.write(value.`reason`, buf)
        FfiConverterString.write(value.`detail`, buf)
    }
}
