/*
 * Reads and writes a list of Conflict in a buffer as a count prefix followed by the elements
 * encoded one after another by the Conflict converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConflict: FfiConverterRustBuffer<List<Conflict>> {
    override fun write(value: List<Conflict>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeConflict.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<Conflict>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeConflict.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<Conflict> {
        // The count is a signed Int, and a negative value makes the List constructor throw
        // IllegalArgumentException.
        val sz = buffer.getInt()
        return List<Conflict>(sz) {
            FfiConverterTypeConflict.read(buffer)
        }
    }
}
