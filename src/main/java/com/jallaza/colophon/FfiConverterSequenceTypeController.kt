/*
 * Carries a list of Controller through a byte buffer. Allocation size, write and read all use the
 * same layout: the element count first, then each Controller in turn.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeController: FfiConverterRustBuffer<List<Controller>> {
    override fun write(value: List<Controller>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeController.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<Controller>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeController.allocationSize(it) }.sum()
        // The sum covers ULong values, so each element's size is added exactly as its converter
        // reports it.
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<Controller> {
        val sz = buffer.getInt()
        return List<Controller>(sz) {
            FfiConverterTypeController.read(buffer)
        }
    }
}
