/*
 * Converts a Rejection to and from a ByteBuffer as three strings, id, author and reason. read,
 * write and allocationSize all use that fixed order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRejection: FfiConverterRustBuffer<Rejection> {
    override fun read(buf: ByteBuffer): Rejection {
        return Rejection(
            id = FfiConverterString.read(buf),
            author = FfiConverterString.read(buf),
            reason = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Rejection): ULong {
        // No header is added, so the record's size is just the sum of its three strings' sizes.
        return FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.author) +
            FfiConverterString.allocationSize(value.reason)
    }

    override fun write(value: Rejection, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.author, buf)
        FfiConverterString.write(value.reason, buf)
    }
}
