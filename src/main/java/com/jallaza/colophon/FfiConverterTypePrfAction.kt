/*
 * Converts a PrfAction to and from a Long handle, which buffers store as a fixed eight-byte value.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePrfAction: FfiConverter<PrfAction, Long> {
    override fun lift(value: Long): PrfAction {
        return PrfAction(UniffiWithHandle, value)
    }

    override fun read(buffer: ByteBuffer): PrfAction {
        return lift(buffer.getLong())
    }

    override fun lower(value: PrfAction): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Always 8, because write puts exactly one Long.
     */
    override fun allocationSize(value: PrfAction) = 8UL

    override fun write(value: PrfAction, buffer: ByteBuffer) {
        buffer.putLong(lower(value))
    }
}
