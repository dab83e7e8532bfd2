/*
 * Stores a SignerNeed as a four-byte int of its ordinal plus one, so allocationSize is always 4
 * whatever the constant.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSignerNeed: FfiConverterRustBuffer<SignerNeed> {
    override fun read(buf: ByteBuffer) = try {
        // A read value of 1 selects the first constant; 0, a negative or too large a value throws
        // RuntimeException.
        SignerNeed.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SignerNeed) = 4UL

    override fun write(value: SignerNeed, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
