/*
 * Maps a list of Rejection to bytes and back: an Int count, then each element encoded by
 * FfiConverterTypeRejection in list order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRejection: FfiConverterRustBuffer<List<Rejection>> {
    override fun read(buf: ByteBuffer): List<Rejection> {
        val len = buf.getInt()
        return List<Rejection>(len) {
            FfiConverterTypeRejection.read(buf)
        }
    }

    override fun allocationSize(value: List<Rejection>): ULong {
        val sizeForLength = 4uL
        // Matches write byte for byte: 4 for the count plus each element's size as its converter
        // reports it.
        val sizeForItems = value.map { FfiConverterTypeRejection.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Rejection>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRejection.write(it, buf)
        }
    }
}
