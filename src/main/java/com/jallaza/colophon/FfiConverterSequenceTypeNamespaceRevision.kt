/*
 * Serializes a List of NamespaceRevision for a buffer: write puts the size as an Int and then
 * every element through FfiConverterTypeNamespaceRevision, and read reverses this by taking the
 * count first and then decoding that many elements.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeNamespaceRevision: FfiConverterRustBuffer<List<NamespaceRevision>> {
    override fun read(buf: ByteBuffer): List<NamespaceRevision> {
        // getInt throws BufferUnderflowException when fewer than 4 bytes remain.
        val len = buf.getInt()
        return List<NamespaceRevision>(len) {
            FfiConverterTypeNamespaceRevision.read(buf)
        }
    }

    override fun allocationSize(value: List<NamespaceRevision>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNamespaceRevision.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NamespaceRevision>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNamespaceRevision.write(it, buf)
        }
    }
}
