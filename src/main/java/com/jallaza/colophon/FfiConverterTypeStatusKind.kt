/*
 * Encodes each StatusKind as a 4-byte int equal to its ordinal plus one, and decodes by
 * subtracting one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeStatusKind: FfiConverterRustBuffer<StatusKind> {
    override fun read(buf: ByteBuffer): StatusKind {
        return try {
            // An int of 0 maps to index -1 and throws; inserting or reordering constants shifts
            // the wire values.
            StatusKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: StatusKind) = 4UL

    override fun write(value: StatusKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
