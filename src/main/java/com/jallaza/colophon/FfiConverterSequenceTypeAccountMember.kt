/*
 * Converts a list of AccountMember values to and from a buffer as an Int element count followed by
 * each element in FfiConverterTypeAccountMember's encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAccountMember: FfiConverterRustBuffer<List<AccountMember>> {
    override fun read(buf: ByteBuffer): List<AccountMember> {
        // Reading the count advances the buffer position, so each decoded element starts where the
        // previous one ended.
        val len = buf.getInt()
        return List<AccountMember>(len) {
            FfiConverterTypeAccountMember.read(buf)
        }
    }

    override fun allocationSize(value: List<AccountMember>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAccountMember.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AccountMember>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAccountMember.write(it, buf)
        }
    }
}
