/*
 * Encodes a List<StaleLive> as an Int count plus each element via FfiConverterTypeStaleLive, and
 * decodes it back with the same layout.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeStaleLive: FfiConverterRustBuffer<List<StaleLive>> {
    override fun read(buf: ByteBuffer): List<StaleLive> {
        // The prefix fixes how many elements follow, and a zero count yields an empty list without
        // reading any further bytes.
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeStaleLive.read(buf)
        }
    }

    override fun allocationSize(value: List<StaleLive>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeStaleLive.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StaleLive>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStaleLive.write(it, buf)
        }
    }
}
