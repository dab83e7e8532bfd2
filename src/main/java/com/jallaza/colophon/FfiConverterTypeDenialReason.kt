/*
 * Maps DenialReason to a 4-byte integer holding its ordinal plus one, and maps that integer back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeDenialReason: FfiConverterRustBuffer<DenialReason> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 gives index 0; 0 or a number past the constant count raises
        // IndexOutOfBoundsException, which is rethrown as RuntimeException.
        DenialReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DenialReason) = 4UL

    override fun write(value: DenialReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
