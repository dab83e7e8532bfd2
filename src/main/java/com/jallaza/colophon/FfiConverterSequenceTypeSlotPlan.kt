/*
 * Converts a List<SlotPlan> to and from a count-prefixed byte run: putInt of the size, then each
 * element through FfiConverterTypeSlotPlan, read back in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSlotPlan: FfiConverterRustBuffer<List<SlotPlan>> {
    override fun read(buf: ByteBuffer): List<SlotPlan> {
        val len = buf.getInt()
        // Reads exactly len elements, each consuming its own bytes from buf.
        return List(len) {
            FfiConverterTypeSlotPlan.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotPlan>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSlotPlan.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SlotPlan>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotPlan.write(it, buf)
        }
    }
}
