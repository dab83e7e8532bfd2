/*
 * Moves List<SlotController> through a byte buffer as an Int count plus elements, each converted
 * by FfiConverterTypeSlotController; elements are read back in the order they were written.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSlotController: FfiConverterRustBuffer<List<SlotController>> {
    override fun read(buf: ByteBuffer): List<SlotController> {
        // The count is consumed first and fixes how many elements are then read from the buffer.
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSlotController.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotController>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSlotController.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SlotController>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotController.write(it, buf)
        }
    }
}
