/*
 * Reads and writes a List of Owed as a count-prefixed sequence, with each element encoded by
 * FfiConverterTypeOwed.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeOwed: FfiConverterRustBuffer<List<Owed>> {
    override fun read(buf: ByteBuffer): List<Owed> {
        val len = buf.getInt()
        return List<Owed>(len) {
            FfiConverterTypeOwed.read(buf)
        }
    }

    override fun allocationSize(value: List<Owed>): ULong {
        val sizeForLength = 4UL
        // Each element is sized by its own converter; for an empty list the sum is 0 and the
        // result is 4.
        val sizeForItems = value.map { FfiConverterTypeOwed.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Owed>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeOwed.write(it, buf)
        }
    }
}
