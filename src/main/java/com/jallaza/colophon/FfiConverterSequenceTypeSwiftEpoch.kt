/*
 * Serializes List<SwiftEpoch> as an Int element count, then each element through
 * FfiConverterTypeSwiftEpoch, and reads it back in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftEpoch: FfiConverterRustBuffer<List<SwiftEpoch>> {
    override fun read(buf: ByteBuffer): List<SwiftEpoch> {
        val len = buf.getInt()
        // A negative count makes List() throw IllegalArgumentException, and each element read
        // advances buf past its bytes.
        return List(len) {
            FfiConverterTypeSwiftEpoch.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftEpoch>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSwiftEpoch.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftEpoch>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftEpoch.write(it, buf)
        }
    }
}
