/*
 * Handles a List of OperationView in a buffer as an Int length followed by each element, encoded
 * by FfiConverterTypeOperationView.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeOperationView: FfiConverterRustBuffer<List<OperationView>> {
    override fun read(buf: ByteBuffer): List<OperationView> {
        val len = buf.getInt()
        return List<OperationView>(len) {
            FfiConverterTypeOperationView.read(buf)
        }
    }

    override fun allocationSize(value: List<OperationView>): ULong {
        val sizeForLength = 4UL
        // The total mirrors what write puts into the buffer: the 4-byte prefix plus the sum of
        // each element's own size as reported by its converter.
        val sizeForItems = value.map { FfiConverterTypeOperationView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OperationView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeOperationView.write(it, buf)
        }
    }
}
