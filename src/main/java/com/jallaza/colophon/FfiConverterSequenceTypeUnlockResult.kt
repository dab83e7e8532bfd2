/*
 * Moves a list of UnlockResult through a byte buffer as a four-byte signed count, followed by each
 * element in list order, encoded by FfiConverterTypeUnlockResult.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUnlockResult: FfiConverterRustBuffer<List<UnlockResult>> {
    override fun read(buf: ByteBuffer): List<UnlockResult> {
        val len = buf.getInt()
        return List<UnlockResult>(len) {
            FfiConverterTypeUnlockResult.read(buf)
        }
    }

    override fun allocationSize(value: List<UnlockResult>): ULong {
        val sizeForLength = 4UL
        // Four bytes for the count plus each element's own size, so an empty list needs exactly 4.
        val sizeForItems = value.map { FfiConverterTypeUnlockResult.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UnlockResult>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUnlockResult.write(it, buf)
        }
    }
}
