/*
 * Converts a list of MigratedNamespace values to and from a buffer as a 4-byte element count
 * followed by each element, encoded in list order by FfiConverterTypeMigratedNamespace;
 * allocationSize lets a caller size the buffer before calling write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeMigratedNamespace: FfiConverterRustBuffer<List<MigratedNamespace>> {
    override fun read(buf: ByteBuffer): List<MigratedNamespace> {
        val len = buf.getInt()
        return List<MigratedNamespace>(len) {
            FfiConverterTypeMigratedNamespace.read(buf)
        }
    }

    override fun allocationSize(value: List<MigratedNamespace>): ULong {
        // The count prefix takes 4 bytes, so an empty list needs only these 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMigratedNamespace.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MigratedNamespace>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeMigratedNamespace.write(it, buf)
        }
    }
}
