/*
 * Packs a list of ControllerRole into a buffer as a four-byte count plus each role's encoding, and
 * unpacks it again. Nothing separates the elements, so each item read must consume exactly what
 * was written.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeControllerRole: FfiConverterRustBuffer<List<ControllerRole>> {
    override fun write(value: List<ControllerRole>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeControllerRole.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<ControllerRole>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeControllerRole.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<ControllerRole> {
        val sz = buffer.getInt()
        // The initializer runs once per index from 0 upward, calling read sz times against the
        // shared buffer.
        return List<ControllerRole>(sz) {
            FfiConverterTypeControllerRole.read(buffer)
        }
    }
}
