/*
 * Converts a list of Header values to and from a buffer as a 4-byte count, then each element
 * encoded by FfiConverterTypeHeader in order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeHeader: FfiConverterRustBuffer<List<Header>> {
    override fun read(buf: ByteBuffer): List<Header> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeHeader.read(buf)
        }
    }

    override fun allocationSize(value: List<Header>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeHeader.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Header>, buf: ByteBuffer) {
        // The list size is written as a signed 4-byte int, and read decodes that same count.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeHeader.write(it, buf)
        }
    }
}
