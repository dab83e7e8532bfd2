/*
 * Stores an AccountIdentityKind as a 4-byte int equal to its ordinal plus one, so the first
 * constant is written as 1. read subtracts 1 again, so a stored 0 or any out-of-range value fails.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountIdentityKind: FfiConverterRustBuffer<AccountIdentityKind> {
    override fun read(buf: ByteBuffer) = try {
        AccountIdentityKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AccountIdentityKind) = 4UL

    override fun write(value: AccountIdentityKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
