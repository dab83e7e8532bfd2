/*
 * Encodes a WriteLevel enum as a 4-byte Int holding its ordinal plus one, so the first constant
 * goes out as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeWriteLevel : FfiConverterRustBuffer<WriteLevel> {
    override fun read(buf: ByteBuffer) = try {
        // A 0 or out-of-range Int gives a bad index, which is rethrown as a RuntimeException.
        WriteLevel.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: WriteLevel) = 4UL

    override fun write(value: WriteLevel, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
