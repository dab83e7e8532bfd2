/*
 * Reads and writes a List of Omitted as a 4-byte count plus the elements in order, passing each
 * element to FfiConverterTypeOmitted; allocationSize returns the number of bytes write will need.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeOmitted: FfiConverterRustBuffer<List<Omitted>> {
    override fun read(buf: ByteBuffer): List<Omitted> {
        val len = buf.getInt()
        // The init block runs once per index in ascending order, so elements are taken from buf in
        // the same order write put them in.
        return List<Omitted>(len) {
            FfiConverterTypeOmitted.read(buf)
        }
    }

    override fun allocationSize(value: List<Omitted>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOmitted.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Omitted>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeOmitted.write(it, buf)
        }
    }
}
