/*
 * Converts a list of HeadRef values to and from a buffer as a 4-byte count, followed by each
 * element encoded by FfiConverterTypeHeadRef.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeHeadRef: FfiConverterRustBuffer<List<HeadRef>> {
    override fun read(buf: ByteBuffer): List<HeadRef> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeHeadRef.read(buf)
        }
    }

    override fun allocationSize(value: List<HeadRef>): ULong {
        // The total must match what write emits. For an empty list that is only the 4-byte count.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeHeadRef.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<HeadRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeHeadRef.write(it, buf)
        }
    }
}
