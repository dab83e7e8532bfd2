/*
 * Encodes LedgerEvent as a four-byte Int holding its ordinal plus one, so the first constant is
 * written as 1 and reordering the constants changes the encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLedgerEvent : FfiConverterRustBuffer<LedgerEvent> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 gives index -1, and a value past the last constant overruns the array; both
        // cases reach the catch below.
        LedgerEvent.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: LedgerEvent) = 4UL

    override fun write(value: LedgerEvent, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
