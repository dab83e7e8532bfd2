/*
 * Converts a list of Home values to and from a buffer as a 4-byte count, followed by each element
 * encoded by FfiConverterTypeHome.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeHome: FfiConverterRustBuffer<List<Home>> {
    override fun read(buf: ByteBuffer): List<Home> {
        val len = buf.getInt()
        // The lambda ignores its index, and each call consumes the next encoded Home from buf.
        return List(len) {
            FfiConverterTypeHome.read(buf)
        }
    }

    override fun allocationSize(value: List<Home>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeHome.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Home>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeHome.write(it, buf)
        }
    }
}
