/*
 * Hands SwiftSource objects across the boundary as a single 64-bit handle, both as direct values
 * and inside byte buffers.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** Passes a [SwiftSource] across the FFI as its native handle. */
public object FfiConverterTypeSwiftSource: FfiConverter<SwiftSource, Long> {
    override fun lower(value: SwiftSource): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SwiftSource {
        return SwiftSource(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SwiftSource {
        return lift(buf.getLong())
    }

    /**
     * Fixed at 8 because write stores exactly one Long through putLong.
     */
    override fun allocationSize(value: SwiftSource) = 8UL

    override fun write(value: SwiftSource, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
