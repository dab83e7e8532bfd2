/*
 * Writes each AddMode as a four-byte Int, its ordinal plus one, and reads it back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAddMode: FfiConverterRustBuffer<AddMode> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 2 becomes index 1, the second constant.
        AddMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AddMode) = 4UL

    override fun write(value: AddMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
