/*
 * Moves SwiftCopyResult objects as a Long handle, either directly through lower and lift or as
 * eight buffer bytes through write and read.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftCopyResult: FfiConverter<SwiftCopyResult, Long> {

    override fun lower(value: SwiftCopyResult): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SwiftCopyResult {
        return SwiftCopyResult(UniffiWithHandle, value)
    }

    /**
     * The buffer must be positioned at an eight-byte handle; getLong advances past it, so the next
     * read starts right after.
     */
    override fun read(buf: ByteBuffer): SwiftCopyResult {
        // The object is passed as its raw handle.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SwiftCopyResult) = 8uL

    override fun write(value: SwiftCopyResult, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
