/*
 * Encodes OpenMode as a 4-byte Int holding its ordinal plus one, so the first constant is written
 * as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOpenMode: FfiConverterRustBuffer<OpenMode> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, or anything past the last constant, gives an out-of-range index that
        // surfaces as a RuntimeException.
        OpenMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: OpenMode) = 4UL

    override fun write(value: OpenMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
