/*
 * Maps CreateStage to a 4-byte integer holding its ordinal plus one, and maps that integer back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCreateStage: FfiConverterRustBuffer<CreateStage> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 1 yields the first constant; 0, a negative number or any number past the
        // constant count is out of range and is rethrown below.
        CreateStage.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CreateStage) = 4UL

    override fun write(value: CreateStage, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
