/*
 * Encodes an UnlockKind as a four-byte int equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeUnlockKind: FfiConverterRustBuffer<UnlockKind> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 gives index -1, which is rethrown below as a RuntimeException.
        UnlockKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: UnlockKind) = 4UL

    override fun write(value: UnlockKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
