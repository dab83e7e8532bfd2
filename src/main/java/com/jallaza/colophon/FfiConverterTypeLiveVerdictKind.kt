/*
 * Encodes a LiveVerdictKind as a four-byte int holding its ordinal plus one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLiveVerdictKind: FfiConverterRustBuffer<LiveVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // A read of 0 gives index -1, and one above the constant count overruns the array; both
        // are caught below.
        LiveVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: LiveVerdictKind) = 4UL

    override fun write(value: LiveVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
