/*
 * Serializes a list of AgreementFor values as an Int count and then each element via
 * FfiConverterTypeAgreementFor, and read restores them in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAgreementFor: FfiConverterRustBuffer<List<AgreementFor>> {
    override fun read(buf: ByteBuffer): List<AgreementFor> {
        val len = buf.getInt()
        return List<AgreementFor>(len) {
            FfiConverterTypeAgreementFor.read(buf)
        }
    }

    override fun allocationSize(value: List<AgreementFor>): ULong {
        val sizeForLength = 4UL
        // Each element is sized separately, so elements of different sizes are summed rather than
        // multiplied by the count.
        val sizeForItems = value.map { FfiConverterTypeAgreementFor.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgreementFor>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAgreementFor.write(it, buf)
        }
    }
}
