/*
 * Writes a list of UnlockSecret into a byte buffer as a four-byte count, then each element through
 * FfiConverterTypeUnlockSecret, and reads it back the same way.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUnlockSecret: FfiConverterRustBuffer<List<UnlockSecret>> {
    override fun read(buf: ByteBuffer): List<UnlockSecret> {
        val len = buf.getInt()
        // The count read first decides how many elements follow, and each call advances the buffer
        // past one UnlockSecret.
        return List<UnlockSecret>(len) {
            FfiConverterTypeUnlockSecret.read(buf)
        }
    }

    override fun allocationSize(value: List<UnlockSecret>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUnlockSecret.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UnlockSecret>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUnlockSecret.write(it, buf)
        }
    }
}
