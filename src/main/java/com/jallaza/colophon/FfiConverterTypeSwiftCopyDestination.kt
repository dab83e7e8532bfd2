/*
 * Passes SwiftCopyDestination objects as a single Long handle, either directly through lower and
 * lift or inside a buffer through write and read.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftCopyDestination: FfiConverter<SwiftCopyDestination, Long> {

    override fun lower(value: SwiftCopyDestination): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SwiftCopyDestination {
        return SwiftCopyDestination(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SwiftCopyDestination {
        // The object is passed as its raw handle.
        return lift(buf.getLong())
    }

    /**
     * Matches the eight bytes that putLong writes and getLong consumes.
     */
    override fun allocationSize(value: SwiftCopyDestination) = 8uL

    override fun write(value: SwiftCopyDestination, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
