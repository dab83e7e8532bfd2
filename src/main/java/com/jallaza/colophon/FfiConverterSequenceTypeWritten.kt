/*
 * Encodes a list of Written as a four-byte signed count, then every element in order through
 * FfiConverterTypeWritten.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeWritten: FfiConverterRustBuffer<List<Written>> {
    override fun read(buf: ByteBuffer): List<Written> {
        val len = buf.getInt()
        return List<Written>(len) {
            FfiConverterTypeWritten.read(buf)
        }
    }

    override fun allocationSize(value: List<Written>): ULong {
        val sizeForLength = 4UL
        // For example, two elements of 10 bytes each give 4 + 20 = 24.
        val sizeForItems = value.map { FfiConverterTypeWritten.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Written>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWritten.write(it, buf)
        }
    }
}
