/*
 * Reads and writes a List<SwiftChild> as a count-prefixed sequence, each element through
 * FfiConverterTypeSwiftChild, keeping read, write and allocationSize on one layout.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSwiftChild: FfiConverterRustBuffer<List<SwiftChild>> {
    override fun read(buf: ByteBuffer): List<SwiftChild> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftChild.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftChild>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSwiftChild.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftChild>, buf: ByteBuffer) {
        // The element count goes first, and read consumes it before decoding that many items.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftChild.write(it, buf)
        }
    }
}
