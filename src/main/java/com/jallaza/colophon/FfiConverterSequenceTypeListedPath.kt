/*
 * Converts a list of ListedPath to and from a buffer: write puts the count and then each path,
 * read takes the count and rebuilds that many paths, and allocationSize adds the 4-byte count to
 * the element sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterSequenceTypeListedPath : FfiConverterRustBuffer<List<ListedPath>> {
    override fun write(value: List<ListedPath>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
                FfiConverterTypeListedPath.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<ListedPath> {
        // The Int read here decides how many elements follow; a negative value makes the List
        // constructor throw IllegalArgumentException.
        val len = buf.getInt()
        return List<ListedPath>(len) {
            FfiConverterTypeListedPath.read(buf)
        }
    }

    override fun allocationSize(value: List<ListedPath>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeListedPath.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
