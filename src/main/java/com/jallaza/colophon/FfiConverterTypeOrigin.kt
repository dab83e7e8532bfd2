/*
 * Encodes Origin as a 4-byte Int equal to its ordinal plus one; reading subtracts the one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOrigin: FfiConverterRustBuffer<Origin> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 2 selects the second constant; 0 or a value past the end raises an index error,
        // rethrown as RuntimeException.
        Origin.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Origin) = 4UL

    override fun write(value: Origin, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
