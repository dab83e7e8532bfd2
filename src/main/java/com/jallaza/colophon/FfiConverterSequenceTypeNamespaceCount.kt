/*
 * Encodes and decodes a List of NamespaceCount as an Int count, then the elements one after
 * another, each handled by FfiConverterTypeNamespaceCount, so read expects exactly the layout that
 * write produces.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeNamespaceCount: FfiConverterRustBuffer<List<NamespaceCount>> {
    override fun read(buf: ByteBuffer): List<NamespaceCount> {
        val len = buf.getInt()
        return List<NamespaceCount>(len) {
            FfiConverterTypeNamespaceCount.read(buf)
        }
    }

    override fun allocationSize(value: List<NamespaceCount>): ULong {
        val sizeForLength = 4UL
        // If each item took 10 bytes, three items would give 4 + 30 = 34 bytes.
        val sizeForItems = value.map { FfiConverterTypeNamespaceCount.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NamespaceCount>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNamespaceCount.write(it, buf)
        }
    }
}
