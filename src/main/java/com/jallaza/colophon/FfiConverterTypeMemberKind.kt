/*
 * Encodes a MemberKind as a four-byte int of its ordinal plus one; reading undoes the offset, and
 * a number outside one to the constant count raises a RuntimeException.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMemberKind: FfiConverterRustBuffer<MemberKind> {
    override fun read(buf: ByteBuffer) = try {
        MemberKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MemberKind) = 4UL

    override fun write(value: MemberKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
