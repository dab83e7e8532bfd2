/*
 * Converts NativeCheckpointKey to and from a Long handle. write stores the result of lower with
 * putLong and read passes getLong back into lift, so both paths share one encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeCheckpointKey : FfiConverter<NativeCheckpointKey, Long> {
    override fun lower(value: NativeCheckpointKey): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeCheckpointKey {
        return NativeCheckpointKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeCheckpointKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NativeCheckpointKey) = 8UL

    override fun write(value: NativeCheckpointKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
