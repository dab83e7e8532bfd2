/*
 * Serializes a List<Member> as a 4-byte size followed by each member written by
 * FfiConverterTypeMember, and reads it back in the same layout; allocationSize totals those bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeMember : FfiConverterRustBuffer<List<Member>> {
    override fun write(value: List<Member>, buf: ByteBuffer) {
        // The size is written as an Int, which matches the Int that read takes as the element
        // count.
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeMember.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<Member> {
        val len = buf.getInt()
        return List<Member>(len) {
            FfiConverterTypeMember.read(buf)
        }
    }

    override fun allocationSize(value: List<Member>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMember.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
