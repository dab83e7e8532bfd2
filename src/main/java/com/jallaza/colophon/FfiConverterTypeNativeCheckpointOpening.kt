/*
 * Carries NativeCheckpointOpening over the native boundary as a Long handle, lowered from the
 * object and lifted back into a new wrapper.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeCheckpointOpening : FfiConverter<NativeCheckpointOpening, Long> {
    override fun lower(value: NativeCheckpointOpening): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeCheckpointOpening {
        return NativeCheckpointOpening(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeCheckpointOpening {
        return lift(buf.getLong())
    }

    /**
     * The size is always 8 bytes, matching putLong in write and getLong in read.
     */
    override fun allocationSize(value: NativeCheckpointOpening) = 8UL

    override fun write(value: NativeCheckpointOpening, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
