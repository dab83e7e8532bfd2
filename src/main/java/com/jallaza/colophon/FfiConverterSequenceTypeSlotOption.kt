/*
 * Serializes a List<SlotOption> as a 4-byte Int count followed by each element in order, with
 * FfiConverterTypeSlotOption handling every element.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSlotOption: FfiConverterRustBuffer<List<SlotOption>> {
    override fun read(buf: ByteBuffer): List<SlotOption> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSlotOption.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotOption>): ULong {
        // Only the count prefix is counted here, so an empty list sizes to 4, and items of 8 and
        // 12 bytes total 24.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSlotOption.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SlotOption>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotOption.write(it, buf)
        }
    }
}
