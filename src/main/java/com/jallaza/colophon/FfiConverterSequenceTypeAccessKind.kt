/*
 * Writes a list of AccessKind values as an Int count and then each element via
 * FfiConverterTypeAccessKind, and read decodes that layout back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAccessKind: FfiConverterRustBuffer<List<AccessKind>> {
    override fun read(buf: ByteBuffer): List<AccessKind> {
        val len = buf.getInt()
        return List<AccessKind>(len) {
            FfiConverterTypeAccessKind.read(buf)
        }
    }

    override fun allocationSize(value: List<AccessKind>): ULong {
        val sizeForLength = 4UL
        // If each of three elements needed 4 bytes, the total would be 4 + 12 = 16.
        val sizeForItems = value.map { FfiConverterTypeAccessKind.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AccessKind>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAccessKind.write(it, buf)
        }
    }
}
