/*
 * Converts a StaleLive to and from bytes as its path string followed by its generation as an
 * unsigned long, sizing it as the sum of the two encodings. All three methods must keep that
 * order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeStaleLive: FfiConverterRustBuffer<StaleLive> {
    override fun read(buf: ByteBuffer): StaleLive {
        return StaleLive(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: StaleLive) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterULong.allocationSize(value.`generation`)
    )

    override fun write(value: StaleLive, buf: ByteBuffer) {
            FfiConverterString.write(value.`path`, buf)
            FfiConverterULong.write(value.`generation`, buf)
    }
}
