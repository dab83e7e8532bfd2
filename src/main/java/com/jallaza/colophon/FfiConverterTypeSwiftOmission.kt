/*
 * Encodes SwiftOmission as three strings in the order namespace, sourceDigest, reason, and
 * rebuilds it by reading them back in that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftOmission: FfiConverterRustBuffer<SwiftOmission> {
    override fun read(buf: ByteBuffer): SwiftOmission {
        return SwiftOmission(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is just the sum of the three string sizes, with no extra bytes counted between
     * fields.
     */
    override fun allocationSize(value: SwiftOmission) = (
            FfiConverterString.allocationSize(value.`namespace`) +
            FfiConverterString.allocationSize(value.`sourceDigest`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: SwiftOmission, buf: ByteBuffer) {
            FfiConverterString.write(value.`namespace`, buf)
            FfiConverterString.write(value.`sourceDigest`, buf)
            FfiConverterString.write(value.`reason`, buf)
    }
}
