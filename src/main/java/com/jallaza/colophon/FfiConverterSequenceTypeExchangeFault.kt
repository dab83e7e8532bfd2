/*
 * Converts a list of ExchangeFault values to and from a buffer. The buffer holds a 4-byte count,
 * then each element encoded by FfiConverterTypeExchangeFault.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeExchangeFault: FfiConverterRustBuffer<List<ExchangeFault>> {
    override fun read(buf: ByteBuffer): List<ExchangeFault> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeExchangeFault.read(buf)
        }
    }

    override fun allocationSize(value: List<ExchangeFault>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeExchangeFault.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ExchangeFault>, buf: ByteBuffer) {
        // The count has to come before the elements, because read takes it first to learn how many
        // elements to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeExchangeFault.write(it, buf)
        }
    }
}
