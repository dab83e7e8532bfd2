/*
 * Represents a NativeCheckpointPreparation as a Long handle on the native side. Buffer reads and
 * writes reuse lift and lower, so a buffered value is encoded the same way as a direct one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeCheckpointPreparation : FfiConverter<NativeCheckpointPreparation, Long> {
    override fun lower(value: NativeCheckpointPreparation): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeCheckpointPreparation {
        return NativeCheckpointPreparation(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeCheckpointPreparation {
        return lift(buf.getLong())
    }

    /**
     * The size is fixed at 8 bytes, the width of one Long.
     */
    override fun allocationSize(value: NativeCheckpointPreparation) = 8UL

    override fun write(value: NativeCheckpointPreparation, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
