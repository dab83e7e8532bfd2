/*
 * Maps ActionKind constants to four-byte Ints numbered from one and back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeActionKind: FfiConverterRustBuffer<ActionKind> {
    override fun read(buf: ByteBuffer) = try {
        // A read of 0 gives index -1 and lands in the catch.
        ActionKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ActionKind) = 4UL

    override fun write(value: ActionKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
