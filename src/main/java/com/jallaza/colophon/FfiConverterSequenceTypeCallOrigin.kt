/*
 * Converts a list of CallOrigin to and from a buffer. Write stores the count and then hands each
 * element, in list order, to the CallOrigin converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCallOrigin: FfiConverterRustBuffer<List<CallOrigin>> {
    override fun write(value: List<CallOrigin>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeCallOrigin.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<CallOrigin>): ULong {
        val sizeForLength = 4UL
        // Two elements of 12 and 8 bytes give a total of 4 + 20 = 24.
        val sizeForItems = value.map { FfiConverterTypeCallOrigin.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<CallOrigin> {
        val sz = buffer.getInt()
        // Each element read advances the buffer position, so elements come back in the same order
        // they were written.
        return List<CallOrigin>(sz) {
            FfiConverterTypeCallOrigin.read(buffer)
        }
    }
}
