/*
 * Converts a list of EpochAgreement values to and from a buffer as a 4-byte count, then each
 * element encoded by FfiConverterTypeEpochAgreement in list order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeEpochAgreement: FfiConverterRustBuffer<List<EpochAgreement>> {
    override fun read(buf: ByteBuffer): List<EpochAgreement> {
        // A negative count makes List(len) throw IllegalArgumentException, and otherwise exactly
        // len elements are decoded from the current position.
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeEpochAgreement.read(buf)
        }
    }

    override fun allocationSize(value: List<EpochAgreement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeEpochAgreement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EpochAgreement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEpochAgreement.write(it, buf)
        }
    }
}
