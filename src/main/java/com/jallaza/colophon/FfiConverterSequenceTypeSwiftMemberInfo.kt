/*
 * Converts List<SwiftMemberInfo> to and from a ByteBuffer as an Int length prefix, then each
 * element in list order via FfiConverterTypeSwiftMemberInfo.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftMemberInfo: FfiConverterRustBuffer<List<SwiftMemberInfo>> {
    override fun read(buf: ByteBuffer): List<SwiftMemberInfo> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftMemberInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftMemberInfo>): ULong {
        // This is the space for the Int length prefix, and it is added even when the list is
        // empty.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSwiftMemberInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftMemberInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftMemberInfo.write(it, buf)
        }
    }
}
