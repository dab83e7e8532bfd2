/*
 * Converts List<SlotInput> to and from a count-prefixed byte layout, relying on
 * FfiConverterTypeSlotInput for each element in all three operations.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSlotInput: FfiConverterRustBuffer<List<SlotInput>> {
    override fun read(buf: ByteBuffer): List<SlotInput> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSlotInput.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotInput>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSlotInput.allocationSize(it) }.sum()
        // A single SlotInput of 6 bytes gives 4 + 6 = 10 bytes in total.
        return sizeForLength + sizeForItems   }

    override fun write(value: List<SlotInput>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotInput.write(it, buf)
        }
    }
}
