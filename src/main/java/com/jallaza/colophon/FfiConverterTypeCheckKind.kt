/*
 * Encodes a CheckKind as a 4-byte int holding its ordinal plus one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCheckKind: FfiConverterRustBuffer<CheckKind> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one reverses the write offset; a zero or out-of-range int indexes outside
        // values() and is rethrown as a RuntimeException.
        CheckKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CheckKind) = 4UL

    override fun write(value: CheckKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
