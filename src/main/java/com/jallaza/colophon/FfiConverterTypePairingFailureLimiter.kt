/*
 * Passes PairingFailureLimiter objects across as Long handles instead of serializing their
 * contents.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePairingFailureLimiter: FfiConverter<PairingFailureLimiter, Long> {
    override fun lower(value: PairingFailureLimiter): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): PairingFailureLimiter {
        return PairingFailureLimiter(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): PairingFailureLimiter {
        // Inside a buffer the object takes 8 bytes: write stores the lowered handle with putLong,
        // and read lifts it back into a new wrapper.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: PairingFailureLimiter) = 8UL

    override fun write(value: PairingFailureLimiter, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
