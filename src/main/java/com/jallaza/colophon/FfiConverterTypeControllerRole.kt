/*
 * Encodes ControllerRole as a 4-byte Int equal to its ordinal plus one, so the first constant is
 * 1. read subtracts one, and a value out of range, such as 0, becomes a RuntimeException.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeControllerRole : FfiConverterRustBuffer<ControllerRole> {
    override fun read(buf: ByteBuffer) = try {
        ControllerRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ControllerRole) = 4UL

    override fun write(value: ControllerRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
