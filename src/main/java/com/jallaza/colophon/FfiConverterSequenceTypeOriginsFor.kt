/*
 * Converts a List of OriginsFor to and from a buffer as an Int element count, then each element in
 * list order through FfiConverterTypeOriginsFor.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeOriginsFor: FfiConverterRustBuffer<List<OriginsFor>> {
    override fun read(buf: ByteBuffer): List<OriginsFor> {
        val len = buf.getInt()
        return List<OriginsFor>(len) {
            FfiConverterTypeOriginsFor.read(buf)
        }
    }

    override fun allocationSize(value: List<OriginsFor>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOriginsFor.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OriginsFor>, buf: ByteBuffer) {
        // The count goes first because read takes it before decoding any element; an empty list
        // writes only a zero count.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeOriginsFor.write(it, buf)
        }
    }
}
