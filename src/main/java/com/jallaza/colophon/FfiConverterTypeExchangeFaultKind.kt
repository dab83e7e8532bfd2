/*
 * Encodes ExchangeFaultKind as a 4-byte int equal to its ordinal plus one, so the first constant
 * travels as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeExchangeFaultKind : FfiConverterRustBuffer<ExchangeFaultKind> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0 gives index -1, and values past the last constant also overrun. Both
        // cases surface as the RuntimeException below.
        ExchangeFaultKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ExchangeFaultKind) = 4UL

    override fun write(value: ExchangeFaultKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
