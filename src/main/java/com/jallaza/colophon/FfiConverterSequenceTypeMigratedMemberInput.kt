/*
 * Writes a list of MigratedMemberInput as an Int count and then each element, and reads one back
 * by taking the count and decoding that many elements. allocationSize returns the number of bytes
 * that write will produce for the same list.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeMigratedMemberInput : FfiConverterRustBuffer<List<MigratedMemberInput>> {
    override fun write(value: List<MigratedMemberInput>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeMigratedMemberInput.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<MigratedMemberInput> {
        val len = buf.getInt()
        return List<MigratedMemberInput>(len) {
            FfiConverterTypeMigratedMemberInput.read(buf)
        }
    }

    override fun allocationSize(value: List<MigratedMemberInput>): ULong {
        // This 4 covers the Int count; for example, two inputs of 10 and 6 bytes size to 4 + 16 =
        // 20.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMigratedMemberInput.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
