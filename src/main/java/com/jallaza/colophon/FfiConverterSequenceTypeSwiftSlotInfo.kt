/*
 * Carries List<SwiftSlotInfo> through a ByteBuffer as an Int count followed by each element's
 * encoding, decoded in the same sequence.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftSlotInfo: FfiConverterRustBuffer<List<SwiftSlotInfo>> {
    override fun read(buf: ByteBuffer): List<SwiftSlotInfo> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftSlotInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftSlotInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSwiftSlotInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftSlotInfo>, buf: ByteBuffer) {
        // The count goes first so read knows how many elements to decode before it reaches any of
        // them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftSlotInfo.write(it, buf)
        }
    }
}
