/*
 * Encodes SwiftEntry records as four fields in a fixed order: an optional ULong seq, a string
 * digest, a Long issuedMs in milliseconds and an optional ULong layout. allocationSize adds each
 * field's size in that same order, giving the number of bytes write produces.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftEntry: FfiConverterRustBuffer<SwiftEntry> {
    override fun read(buf: ByteBuffer): SwiftEntry {
        // seq and layout use the same converter, so swapping their places in read alone would
        // still decode without error but would exchange the two values.
        return SwiftEntry(
            FfiConverterOptionalULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: SwiftEntry) = (
            FfiConverterOptionalULong.allocationSize(value.`seq`) +
            FfiConverterString.allocationSize(value.`digest`) +
            FfiConverterLong.allocationSize(value.`issuedMs`) +
            FfiConverterOptionalULong.allocationSize(value.`layout`)
    )

    override fun write(value: SwiftEntry, buf: ByteBuffer) {
            FfiConverterOptionalULong.write(value.`seq`, buf)
            FfiConverterString.write(value.`digest`, buf)
            FfiConverterLong.write(value.`issuedMs`, buf)
            FfiConverterOptionalULong.write(value.`layout`, buf)
    }
}
