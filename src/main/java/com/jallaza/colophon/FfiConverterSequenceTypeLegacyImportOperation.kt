/*
 * Packs a List<LegacyImportOperation> into a ByteBuffer as an Int element count and then each
 * operation in turn, and unpacks it by reading the count and then that many operations;
 * allocationSize sums the same parts.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeLegacyImportOperation : FfiConverterRustBuffer<List<LegacyImportOperation>> {
    override fun write(value: List<LegacyImportOperation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeLegacyImportOperation.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LegacyImportOperation> {
        val len = buf.getInt()
        return List<LegacyImportOperation>(len) {
            FfiConverterTypeLegacyImportOperation.read(buf)
        }
    }

    override fun allocationSize(value: List<LegacyImportOperation>): ULong {
        val sizeForLength = 4UL
        // For example, three operations of 8, 12 and 5 bytes give 4 + 25 = 29 bytes in total.
        val sizeForItems = value.map { FfiConverterTypeLegacyImportOperation.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
