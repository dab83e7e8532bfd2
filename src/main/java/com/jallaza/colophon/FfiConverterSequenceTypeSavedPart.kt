/*
 * Converts a list of SavedPart to and from a byte buffer: first an Int count, then each element
 * via FfiConverterTypeSavedPart.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSavedPart: FfiConverterRustBuffer<List<SavedPart>> {
    override fun read(buf: ByteBuffer): List<SavedPart> {
        val len = buf.getInt()
        // The List initializer runs in index order, so each element is read starting where the
        // previous one ended.
        return List<SavedPart>(len) {
            FfiConverterTypeSavedPart.read(buf)
        }
    }

    override fun allocationSize(value: List<SavedPart>): ULong {
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypeSavedPart.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SavedPart>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSavedPart.write(it, buf)
        }
    }
}
