/*
 * Stores a SlotKind as a 4-byte integer equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotKind: FfiConverterRustBuffer<SlotKind> {
    override fun read(buf: ByteBuffer) =
        try {
            // A tag of 0 gives index -1 and a tag past the last constant overruns the array. Both
            // cases land in the catch and are rethrown.
            SlotKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: SlotKind) = 4UL

    override fun write(value: SlotKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
