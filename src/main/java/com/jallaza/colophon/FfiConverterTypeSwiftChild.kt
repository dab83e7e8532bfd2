/*
 * Serializes SwiftChild records into a byte buffer and rebuilds them from one. read, write and
 * allocationSize must all walk the same four fields in the same order: key, kind and payloadJson
 * as strings, then baseline as a boolean.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftChild: FfiConverterRustBuffer<SwiftChild> {
    override fun read(buf: ByteBuffer): SwiftChild {
        // Constructor arguments are positional, so the reads must stay in field order; moving one
        // read would shift each string into the wrong field without any error.
        return SwiftChild(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: SwiftChild) = (
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`payloadJson`) +
            FfiConverterBoolean.allocationSize(value.`baseline`)
    )

    override fun write(value: SwiftChild, buf: ByteBuffer) {
            FfiConverterString.write(value.`key`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterString.write(value.`payloadJson`, buf)
            FfiConverterBoolean.write(value.`baseline`, buf)
    }
}
