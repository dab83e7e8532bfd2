/*
 * Writes a list of AgreementStep values as an Int count followed by each element through
 * FfiConverterTypeAgreementStep, and read decodes them back in order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAgreementStep: FfiConverterRustBuffer<List<AgreementStep>> {
    override fun read(buf: ByteBuffer): List<AgreementStep> {
        val len = buf.getInt()
        // List(len) calls the initializer once per index in ascending order, so elements are read
        // sequentially from the buffer.
        return List<AgreementStep>(len) {
            FfiConverterTypeAgreementStep.read(buf)
        }
    }

    override fun allocationSize(value: List<AgreementStep>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAgreementStep.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgreementStep>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAgreementStep.write(it, buf)
        }
    }
}
