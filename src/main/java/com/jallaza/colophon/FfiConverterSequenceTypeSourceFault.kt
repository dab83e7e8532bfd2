/*
 * Handles List<SourceFault> at the buffer boundary: write stores the list size as an Int, then
 * every element through FfiConverterTypeSourceFault, and read rebuilds a list of that length.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSourceFault: FfiConverterRustBuffer<List<SourceFault>> {
    override fun read(buf: ByteBuffer): List<SourceFault> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSourceFault.read(buf)
        }
    }

    override fun allocationSize(value: List<SourceFault>): ULong {
        // Leaves room for the Int that write stores with putInt.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSourceFault.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SourceFault>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSourceFault.write(it, buf)
        }
    }
}
