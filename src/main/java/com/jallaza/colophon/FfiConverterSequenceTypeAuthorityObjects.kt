/*
 * Encodes a list of AuthorityObjects values as an Int count followed by each element through
 * FfiConverterTypeAuthorityObjects, and read consumes the same layout.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeAuthorityObjects: FfiConverterRustBuffer<List<AuthorityObjects>> {
    override fun read(buf: ByteBuffer): List<AuthorityObjects> {
        val len = buf.getInt()
        return List<AuthorityObjects>(len) {
            FfiConverterTypeAuthorityObjects.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthorityObjects>): ULong {
        val sizeForLength = 4UL
        // This mirrors write, with four bytes for the putInt count plus each element's reported
        // size.
        val sizeForItems = value.map { FfiConverterTypeAuthorityObjects.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthorityObjects>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAuthorityObjects.write(it, buf)
        }
    }
}
