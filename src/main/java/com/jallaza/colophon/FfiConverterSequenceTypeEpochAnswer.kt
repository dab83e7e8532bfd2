/*
 * Converts a list of EpochAnswer values to and from a buffer as a 4-byte count, then each element
 * encoded by FfiConverterTypeEpochAnswer in order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeEpochAnswer: FfiConverterRustBuffer<List<EpochAnswer>> {
    override fun read(buf: ByteBuffer): List<EpochAnswer> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeEpochAnswer.read(buf)
        }
    }

    override fun allocationSize(value: List<EpochAnswer>): ULong {
        val sizeForLength = 4UL
        // For example, three elements of 10 bytes each give 4 + 30 = 34 bytes.
        val sizeForItems = value.map { FfiConverterTypeEpochAnswer.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EpochAnswer>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEpochAnswer.write(it, buf)
        }
    }
}
