/*
 * Serializes List<Signature> as an Int count followed by the elements, each handled by
 * FfiConverterTypeSignature; allocationSize predicts the bytes write will use.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSignature: FfiConverterRustBuffer<List<Signature>> {
    override fun read(buf: ByteBuffer): List<Signature> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSignature.read(buf)
        }
    }

    override fun allocationSize(value: List<Signature>): ULong {
        // The count takes 4 bytes, so an empty list needs 4 and three 10-byte signatures need 4 +
        // 30 = 34.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSignature.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Signature>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSignature.write(it, buf)
        }
    }
}
