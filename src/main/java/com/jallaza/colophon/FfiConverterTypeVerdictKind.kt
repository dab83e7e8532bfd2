/*
 * Encodes a VerdictKind as a four-byte int holding its ordinal plus one, the same scheme as
 * UnlockKind, and reads it back by subtracting one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeVerdictKind: FfiConverterRustBuffer<VerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // Any int outside one to the number of constants is rethrown as a RuntimeException.
        VerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VerdictKind) = 4UL

    override fun write(value: VerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
