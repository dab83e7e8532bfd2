/*
 * Reads and writes a List<SlotSecret> as an Int element count, then each element via
 * FfiConverterTypeSlotSecret, so read must see the bytes in the exact order write produced them.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSlotSecret: FfiConverterRustBuffer<List<SlotSecret>> {
    override fun read(buf: ByteBuffer): List<SlotSecret> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSlotSecret.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotSecret>): ULong {
        val sizeForLength = 4UL
        // Sums the per-element sizes, and the element converter decides each one.
        val sizeForItems = value.map { FfiConverterTypeSlotSecret.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SlotSecret>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotSecret.write(it, buf)
        }
    }
}
