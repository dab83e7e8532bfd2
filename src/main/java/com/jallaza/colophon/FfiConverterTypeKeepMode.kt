/*
 * Encodes a KeepMode as a four-byte Int equal to its ordinal plus one, and decodes that Int back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeKeepMode: FfiConverterRustBuffer<KeepMode> {
    override fun read(buf: ByteBuffer) = try {
        // Out-of-range wire values, including 0, are rethrown as RuntimeException.
        KeepMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: KeepMode) = 4UL

    override fun write(value: KeepMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
