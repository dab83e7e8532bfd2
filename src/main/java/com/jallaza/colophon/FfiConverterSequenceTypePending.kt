/*
 * Converts a list of Pending to and from a byte buffer as an Int element count followed by each
 * element encoded by FfiConverterTypePending, in list order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePending: FfiConverterRustBuffer<List<Pending>> {
    override fun read(buf: ByteBuffer): List<Pending> {
        // A negative count read here makes the List constructor throw IllegalArgumentException.
        val len = buf.getInt()
        return List<Pending>(len) {
            FfiConverterTypePending.read(buf)
        }
    }

    override fun allocationSize(value: List<Pending>): ULong {
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypePending.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Pending>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePending.write(it, buf)
        }
    }
}
