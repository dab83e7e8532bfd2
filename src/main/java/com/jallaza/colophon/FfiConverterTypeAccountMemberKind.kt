/*
 * Writes an AccountMemberKind as a 4-byte int of its ordinal plus one, and read subtracts one. A
 * stored 0 therefore indexes -1 and becomes a RuntimeException.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountMemberKind: FfiConverterRustBuffer<AccountMemberKind> {
    override fun read(buf: ByteBuffer) = try {
        AccountMemberKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AccountMemberKind) = 4UL

    override fun write(value: AccountMemberKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
