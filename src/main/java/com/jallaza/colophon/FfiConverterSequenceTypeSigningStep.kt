/*
 * Encodes List<SigningStep> as a 4-byte count followed by every step in order, with
 * FfiConverterTypeSigningStep doing the per-element work in read, write and allocationSize.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSigningStep: FfiConverterRustBuffer<List<SigningStep>> {
    override fun read(buf: ByteBuffer): List<SigningStep> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSigningStep.read(buf)
        }
    }

    override fun allocationSize(value: List<SigningStep>): ULong {
        val sizeForLength = 4UL
        // Per-element sizes are summed as ULong; for two steps of 8 and 12 bytes the total is 4 +
        // 20 = 24.
        val sizeForItems = value.map { FfiConverterTypeSigningStep.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SigningStep>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSigningStep.write(it, buf)
        }
    }
}
