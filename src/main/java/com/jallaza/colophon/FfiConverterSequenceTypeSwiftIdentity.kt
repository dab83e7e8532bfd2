/*
 * Reads and writes List<SwiftIdentity> as a 4-byte count followed by each element's encoding, so
 * read consumes exactly what write produced.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftIdentity: FfiConverterRustBuffer<List<SwiftIdentity>> {
    override fun read(buf: ByteBuffer): List<SwiftIdentity> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftIdentity.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftIdentity>): ULong {
        val sizeForLength = 4UL
        // For example, three identities of 10 bytes each give 4 + 30 = 34 bytes.
        val sizeForItems = value.map { FfiConverterTypeSwiftIdentity.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftIdentity>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftIdentity.write(it, buf)
        }
    }
}
