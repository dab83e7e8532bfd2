/*
 * Encodes and decodes lists of PrfAnswer: write emits the count as an Int and then each element
 * through FfiConverterTypePrfAnswer, and read consumes them back in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePrfAnswer: FfiConverterRustBuffer<List<PrfAnswer>> {
    override fun read(buf: ByteBuffer): List<PrfAnswer> {
        val len = buf.getInt()
        return List<PrfAnswer>(len) {
            FfiConverterTypePrfAnswer.read(buf)
        }
    }

    override fun allocationSize(value: List<PrfAnswer>): ULong {
        // Four bytes for the Int count, so an empty list still takes 4.
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypePrfAnswer.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PrfAnswer>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePrfAnswer.write(it, buf)
        }
    }
}
