/*
 * Encodes and decodes lists of LiveVerdict as an Int count followed by the elements, and computes
 * the encoded size as 4 bytes plus the sum of the element sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeLiveVerdict : FfiConverterRustBuffer<List<LiveVerdict>> {
    override fun write(value: List<LiveVerdict>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeLiveVerdict.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LiveVerdict> {
        val len = buf.getInt()
        // Elements are decoded one after another from the shared buffer, each starting where the
        // previous one stopped, so the list keeps its written order.
        return List<LiveVerdict>(len) {
            FfiConverterTypeLiveVerdict.read(buf)
        }
    }

    override fun allocationSize(value: List<LiveVerdict>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLiveVerdict.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
