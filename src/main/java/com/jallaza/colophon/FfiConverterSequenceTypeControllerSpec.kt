/*
 * Round-trips a list of ControllerSpec through a byte buffer. The count goes first so that read
 * knows how many specs to decode before it builds the list.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeControllerSpec: FfiConverterRustBuffer<List<ControllerSpec>> {
    override fun write(value: List<ControllerSpec>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeControllerSpec.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<ControllerSpec>): ULong {
        val sizeForLength = 4UL
        // For three specs of 10 bytes each, this returns 4 + 30 = 34.
        val sizeForItems = value.map { FfiConverterTypeControllerSpec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<ControllerSpec> {
        val sz = buffer.getInt()
        // A count of zero yields an empty list without touching the buffer further.
        return List<ControllerSpec>(sz) {
            FfiConverterTypeControllerSpec.read(buffer)
        }
    }
}
