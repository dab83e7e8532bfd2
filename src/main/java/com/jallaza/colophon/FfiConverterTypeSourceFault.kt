/*
 * Converts a SourceFault to and from bytes as two strings, path then what. There are no markers
 * between them, so swapping the order in only one of read or write would exchange the two values.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSourceFault: FfiConverterRustBuffer<SourceFault> {
    override fun read(buf: ByteBuffer): SourceFault {
        return SourceFault(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SourceFault) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`what`)
    )

    override fun write(value: SourceFault, buf: ByteBuffer) {
            FfiConverterString.write(value.`path`, buf)
            FfiConverterString.write(value.`what`, buf)
    }
}
