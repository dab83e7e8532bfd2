/*
 * Serializes a list of CombinedSlotPart as a signed four-byte count followed by each element's
 * bytes, and parses it back. The single-element converter does all the per-item encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCombinedSlotPart: FfiConverterRustBuffer<List<CombinedSlotPart>> {
    override fun write(value: List<CombinedSlotPart>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeCombinedSlotPart.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<CombinedSlotPart>): ULong {
        val sizeForLength = 4UL
        // The total is the sum of each part's own allocation size, since parts may differ in
        // length, plus 4 bytes for the count.
        val sizeForItems = value.map { FfiConverterTypeCombinedSlotPart.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<CombinedSlotPart> {
        val sz = buffer.getInt()
        return List<CombinedSlotPart>(sz) {
            FfiConverterTypeCombinedSlotPart.read(buffer)
        }
    }
}
