/*
 * Maps CountBy to a 4-byte Int equal to its ordinal plus one, so reordering the constants changes
 * the encoding. read throws RuntimeException for any value outside 1 to the number of constants.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeCountBy : FfiConverterRustBuffer<CountBy> {
    override fun read(buf: ByteBuffer) = try {
        CountBy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CountBy) = 4UL

    override fun write(value: CountBy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
