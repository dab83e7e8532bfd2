/*
 * Converts a list of EntryChange values to and from a buffer as a 4-byte count followed by each
 * element, encoded by FfiConverterTypeEntryChange in list order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeEntryChange: FfiConverterRustBuffer<List<EntryChange>> {
    override fun read(buf: ByteBuffer): List<EntryChange> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeEntryChange.read(buf)
        }
    }

    override fun allocationSize(value: List<EntryChange>): ULong {
        // The count written by putInt always takes 4 bytes, so an empty list sizes to exactly 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeEntryChange.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EntryChange>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEntryChange.write(it, buf)
        }
    }
}
