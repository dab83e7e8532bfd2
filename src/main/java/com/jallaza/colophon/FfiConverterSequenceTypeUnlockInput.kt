/*
 * Encodes and decodes List<UnlockInput> in a ByteBuffer as an Int count followed by each element,
 * with allocationSize giving the bytes write needs.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeUnlockInput: FfiConverterRustBuffer<List<UnlockInput>> {
    override fun read(buf: ByteBuffer): List<UnlockInput> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeUnlockInput.read(buf)
        }
    }

    override fun allocationSize(value: List<UnlockInput>): ULong {
        // For two inputs sized 8 and 12 bytes, the total is 4 + 20 = 24.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUnlockInput.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UnlockInput>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUnlockInput.write(it, buf)
        }
    }
}
