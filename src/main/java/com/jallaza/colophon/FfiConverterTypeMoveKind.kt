/*
 * Encodes a MoveKind as a four-byte int of its ordinal plus one, so the first constant is written
 * as 1; out-of-range reads raise a RuntimeException.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMoveKind: FfiConverterRustBuffer<MoveKind> {
    override fun read(buf: ByteBuffer) = try {
        MoveKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MoveKind) = 4UL

    override fun write(value: MoveKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
