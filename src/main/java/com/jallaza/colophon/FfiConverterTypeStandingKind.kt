/*
 * Encodes each StandingKind as a 4-byte int equal to its ordinal plus one, and decodes by
 * subtracting one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeStandingKind: FfiConverterRustBuffer<StandingKind> {
    override fun read(buf: ByteBuffer): StandingKind {
        return try {
            // A read of 0 gives index -1 and throws, and reordering the constants changes which
            // value each int decodes to.
            StandingKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: StandingKind) = 4UL

    override fun write(value: StandingKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
