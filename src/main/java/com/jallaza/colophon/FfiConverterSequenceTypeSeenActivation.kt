/*
 * Converts List<SeenActivation> to and from a byte buffer: a 4-byte Int count comes first, then
 * each element in list order, encoded by FfiConverterTypeSeenActivation.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSeenActivation: FfiConverterRustBuffer<List<SeenActivation>> {
    override fun read(buf: ByteBuffer): List<SeenActivation> {
        val len = buf.getInt()
        return List(len) {
            // Each element read advances the shared buffer position, so elements are decoded
            // strictly in the order write produced them.
            FfiConverterTypeSeenActivation.read(buf)
        }
    }

    override fun allocationSize(value: List<SeenActivation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSeenActivation.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SeenActivation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSeenActivation.write(it, buf)
        }
    }
}
