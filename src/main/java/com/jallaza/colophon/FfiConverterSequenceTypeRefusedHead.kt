/*
 * Reads and writes lists of RefusedHead as an Int count followed by each element, delegating every
 * element to FfiConverterTypeRefusedHead.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRefusedHead: FfiConverterRustBuffer<List<RefusedHead>> {
    override fun read(buf: ByteBuffer): List<RefusedHead> {
        // Reading moves buf past the count and every element, leaving it positioned just after the
        // list.
        val len = buf.getInt()
        return List<RefusedHead>(len) {
            FfiConverterTypeRefusedHead.read(buf)
        }
    }

    override fun allocationSize(value: List<RefusedHead>): ULong {
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypeRefusedHead.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RefusedHead>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRefusedHead.write(it, buf)
        }
    }
}
