/*
 * Writes a List<LegacyImportCommand> as its size, then each element through
 * FfiConverterTypeLegacyImportCommand. read reverses this, so both sides must handle the elements
 * in the same order and with the same count prefix.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeLegacyImportCommand : FfiConverterRustBuffer<List<LegacyImportCommand>> {
    override fun write(value: List<LegacyImportCommand>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeLegacyImportCommand.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LegacyImportCommand> {
        val len = buf.getInt()
        return List<LegacyImportCommand>(len) {
            FfiConverterTypeLegacyImportCommand.read(buf)
        }
    }

    override fun allocationSize(value: List<LegacyImportCommand>): ULong {
        // The Int count always takes 4 bytes, so an empty list sizes to exactly 4 and write emits
        // only the count.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLegacyImportCommand.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
