/*
 * Moves a List<LiveHead> across the buffer as a length-prefixed sequence, leaving the encoding of
 * each element to FfiConverterTypeLiveHead. allocationSize must match what write emits.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeLiveHead : FfiConverterRustBuffer<List<LiveHead>> {
    override fun write(value: List<LiveHead>, buf: ByteBuffer) {
        // The count goes first so that read knows how many elements to decode before it decodes
        // any.
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeLiveHead.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LiveHead> {
        val len = buf.getInt()
        return List<LiveHead>(len) {
            FfiConverterTypeLiveHead.read(buf)
        }
    }

    override fun allocationSize(value: List<LiveHead>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLiveHead.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
