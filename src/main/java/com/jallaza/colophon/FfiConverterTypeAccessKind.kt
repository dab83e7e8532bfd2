/*
 * Stores an AccessKind as a fixed four-byte int, one more than its ordinal, and reads it back by
 * index.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccessKind: FfiConverterRustBuffer<AccessKind> {
    override fun read(buf: ByteBuffer) = try {
        // Any int outside 1 to the number of constants is out of bounds and is rethrown as
        // RuntimeException.
        AccessKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AccessKind) = 4UL

    override fun write(value: AccessKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
