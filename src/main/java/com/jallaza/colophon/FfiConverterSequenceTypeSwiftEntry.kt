/*
 * Encodes a list of SwiftEntry values into a ByteBuffer as a 4-byte Int count followed by each
 * element in order, and decodes that same layout back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftEntry: FfiConverterRustBuffer<List<SwiftEntry>> {
    override fun read(buf: ByteBuffer): List<SwiftEntry> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftEntry>): ULong {
        // An empty list still takes these 4 bytes for its zero count.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSwiftEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftEntry.write(it, buf)
        }
    }
}
