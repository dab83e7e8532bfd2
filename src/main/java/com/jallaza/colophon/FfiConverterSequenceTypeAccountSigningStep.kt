/*
 * Encodes a list of AccountSigningStep values as a 4-byte count followed by each element through
 * FfiConverterTypeAccountSigningStep, and read reverses this.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAccountSigningStep: FfiConverterRustBuffer<List<AccountSigningStep>> {
    override fun read(buf: ByteBuffer): List<AccountSigningStep> {
        val len = buf.getInt()
        return List<AccountSigningStep>(len) {
            FfiConverterTypeAccountSigningStep.read(buf)
        }
    }

    override fun allocationSize(value: List<AccountSigningStep>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAccountSigningStep.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AccountSigningStep>, buf: ByteBuffer) {
        // The count goes first because read relies on it to know how many elements follow, which
        // are then written in list order.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAccountSigningStep.write(it, buf)
        }
    }
}
