/*
 * Turns a list of LedgerEntry into bytes as a 4-byte Int count followed by each entry in list
 * order, and turns such bytes back into a list; allocationSize gives the total that write will
 * use.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeLedgerEntry : FfiConverterRustBuffer<List<LedgerEntry>> {
    override fun write(value: List<LedgerEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeLedgerEntry.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LedgerEntry> {
        val len = buf.getInt()
        // Each call reads the next entry from the buffer's current position, so entries come back
        // in the order they were written.
        return List<LedgerEntry>(len) {
            FfiConverterTypeLedgerEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<LedgerEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLedgerEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
