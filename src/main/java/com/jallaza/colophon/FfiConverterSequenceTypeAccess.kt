/*
 * Encodes a list of Access values as an Int count followed by each element in
 * FfiConverterTypeAccess form, and read consumes the buffer in that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAccess: FfiConverterRustBuffer<List<Access>> {
    override fun read(buf: ByteBuffer): List<Access> {
        val len = buf.getInt()
        return List<Access>(len) {
            FfiConverterTypeAccess.read(buf)
        }
    }

    override fun allocationSize(value: List<Access>): ULong {
        // An empty list still takes these four count bytes, so its size is 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAccess.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Access>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAccess.write(it, buf)
        }
    }
}
