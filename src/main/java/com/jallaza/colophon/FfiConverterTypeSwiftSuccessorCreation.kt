/*
 * Passes SwiftSuccessorCreation objects across the boundary as a native handle, either directly or
 * as an 8-byte Long in a buffer.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** Passes a [SwiftSuccessorCreation] across the FFI as its native handle. */
public object FfiConverterTypeSwiftSuccessorCreation: FfiConverter<SwiftSuccessorCreation, Long> {
    override fun lower(value: SwiftSuccessorCreation): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps the incoming handle in a new Kotlin object. lower, in contrast, takes its handle from
     * uniffiCloneHandle rather than from a stored field.
     */
    override fun lift(value: Long): SwiftSuccessorCreation {
        return SwiftSuccessorCreation(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SwiftSuccessorCreation {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SwiftSuccessorCreation) = 8UL

    override fun write(value: SwiftSuccessorCreation, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
