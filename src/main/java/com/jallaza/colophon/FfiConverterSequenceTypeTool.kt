/*
 * Writes List<Tool> as an Int count and then each Tool in order, and reads that layout back into a
 * list of the same length.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeTool: FfiConverterRustBuffer<List<Tool>> {
    override fun read(buf: ByteBuffer): List<Tool> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeTool.read(buf)
        }
    }

    override fun allocationSize(value: List<Tool>): ULong {
        // This covers the count written by putInt.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTool.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Tool>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTool.write(it, buf)
        }
    }
}
