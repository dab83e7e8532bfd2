/*
 * Turns a NativeEngine into a Long handle for native calls and back again. When the handle travels
 * inside a buffer, it is written or read as 8 bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeEngine : FfiConverter<NativeEngine, Long> {
    override fun lower(value: NativeEngine): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeEngine {
        return NativeEngine(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeEngine {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NativeEngine) = 8UL

    override fun write(value: NativeEngine, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
