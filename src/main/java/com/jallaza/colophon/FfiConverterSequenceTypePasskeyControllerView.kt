/*
 * Encodes a List of PasskeyControllerView as an Int count followed by the elements in order, each
 * through FfiConverterTypePasskeyControllerView, and decodes the same layout; allocationSize
 * reports how many bytes write will use.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypePasskeyControllerView: FfiConverterRustBuffer<List<PasskeyControllerView>> {
    override fun read(buf: ByteBuffer): List<PasskeyControllerView> {
        val len = buf.getInt()
        return List<PasskeyControllerView>(len) {
            FfiConverterTypePasskeyControllerView.read(buf)
        }
    }

    override fun allocationSize(value: List<PasskeyControllerView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePasskeyControllerView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PasskeyControllerView>, buf: ByteBuffer) {
        // putInt throws BufferOverflowException if fewer than 4 bytes remain, so buf needs at
        // least the room that allocationSize reports.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypePasskeyControllerView.write(it, buf)
        }
    }
}
