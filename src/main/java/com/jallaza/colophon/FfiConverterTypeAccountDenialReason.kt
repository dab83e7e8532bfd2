/*
 * Maps each AccountDenialReason to a 4-byte Int of its ordinal plus one, so the first constant is
 * 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountDenialReason: FfiConverterRustBuffer<AccountDenialReason> {
    override fun read(`buffer`: ByteBuffer) = try {
        // Reading 0 indexes -1, which is rethrown as RuntimeException.
        AccountDenialReason.values()[buffer.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(`denial_reason`: AccountDenialReason) = 4UL

    override fun write(`denial_reason`: AccountDenialReason, `buffer`: ByteBuffer) {
        buffer.putInt(`denial_reason`.ordinal + 1)
    }
}
