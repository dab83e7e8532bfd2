/*
 * Moves a list of Receipted through a byte buffer: an Int count is written first, then each
 * element through FfiConverterTypeReceipted.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeReceipted: FfiConverterRustBuffer<List<Receipted>> {
    override fun read(buf: ByteBuffer): List<Receipted> {
        val len = buf.getInt()
        return List<Receipted>(len) {
            FfiConverterTypeReceipted.read(buf)
        }
    }

    override fun allocationSize(value: List<Receipted>): ULong {
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypeReceipted.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Receipted>, buf: ByteBuffer) {
        // The count goes first because read builds the list from it before decoding any element.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeReceipted.write(it, buf)
        }
    }
}
