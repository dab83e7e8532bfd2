/*
 * Serializes lists of RemovalFollowUp as an Int count followed by the elements, each written and
 * read through FfiConverterTypeRemovalFollowUp in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRemovalFollowUp: FfiConverterRustBuffer<List<RemovalFollowUp>> {
    override fun read(buf: ByteBuffer): List<RemovalFollowUp> {
        val len = buf.getInt()
        return List<RemovalFollowUp>(len) {
            FfiConverterTypeRemovalFollowUp.read(buf)
        }
    }

    override fun allocationSize(value: List<RemovalFollowUp>): ULong {
        val sizeForLength = 4uL
        val sizeForItems = value.map { FfiConverterTypeRemovalFollowUp.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RemovalFollowUp>, buf: ByteBuffer) {
        // value.size is an Int, so the count fits exactly in the 4 bytes that allocationSize
        // reserves.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRemovalFollowUp.write(it, buf)
        }
    }
}
