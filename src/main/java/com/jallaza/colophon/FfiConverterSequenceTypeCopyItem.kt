/*
 * Handles a list of CopyItem for buffer transfer. Write emits the count and then each item through
 * the CopyItem converter, and read rebuilds a list of that length from the buffer.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCopyItem: FfiConverterRustBuffer<List<CopyItem>> {
    override fun write(value: List<CopyItem>, buffer: ByteBuffer) {
        // This count is written before any item, and read relies on that order.
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeCopyItem.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<CopyItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCopyItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<CopyItem> {
        val sz = buffer.getInt()
        return List<CopyItem>(sz) {
            FfiConverterTypeCopyItem.read(buffer)
        }
    }
}
