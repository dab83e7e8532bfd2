/*
 * Turns SwiftIdentity into three strings in a row (sourceKey, category, destinationId) and back
 * again; allocationSize sums their encoded sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftIdentity: FfiConverterRustBuffer<SwiftIdentity> {
    override fun read(buf: ByteBuffer): SwiftIdentity {
        // All three fields are strings, so any mismatch between this order and the order in write
        // would decode quietly into the wrong fields.
        return SwiftIdentity(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SwiftIdentity) = (
            FfiConverterString.allocationSize(value.`sourceKey`) +
            FfiConverterString.allocationSize(value.`category`) +
            FfiConverterString.allocationSize(value.`destinationId`)
    )

    override fun write(value: SwiftIdentity, buf: ByteBuffer) {
            FfiConverterString.write(value.`sourceKey`, buf)
            FfiConverterString.write(value.`category`, buf)
            FfiConverterString.write(value.`destinationId`, buf)
    }
}
