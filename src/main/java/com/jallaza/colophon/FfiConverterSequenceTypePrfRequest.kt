/*
 * Serializes lists of PrfRequest as an Int count plus the elements, each handled by
 * FfiConverterTypePrfRequest, and reads them back in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePrfRequest: FfiConverterRustBuffer<List<PrfRequest>> {
    override fun read(buf: ByteBuffer): List<PrfRequest> {
        val len = buf.getInt()
        return List<PrfRequest>(len) {
            FfiConverterTypePrfRequest.read(buf)
        }
    }

    override fun allocationSize(value: List<PrfRequest>): ULong {
        val sizeForLength = 4uL
        // For example, three requests sized 5, 8 and 2 bytes give 4 + 15 = 19.
        val sizeForItems = value.map { FfiConverterTypePrfRequest.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PrfRequest>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePrfRequest.write(it, buf)
        }
    }
}
