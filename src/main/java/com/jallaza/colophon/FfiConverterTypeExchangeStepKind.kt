/*
 * Encodes ExchangeStepKind the same way, in 4 bytes. For example, ordinal 2 is written as 3, and
 * reading 3 returns values()[2].
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeExchangeStepKind : FfiConverterRustBuffer<ExchangeStepKind> {
    override fun read(buf: ByteBuffer) = try {
        // Any out-of-range int, including 0, fails the index and is rethrown.
        ExchangeStepKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ExchangeStepKind) = 4UL

    override fun write(value: ExchangeStepKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
