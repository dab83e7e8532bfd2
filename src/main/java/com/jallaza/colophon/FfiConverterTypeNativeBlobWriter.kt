/*
 * Moves a NativeBlobWriter across the native boundary as a Long handle. lower and lift convert
 * directly, while write and read put that same handle into a buffer.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeBlobWriter : FfiConverter<NativeBlobWriter, Long> {
    override fun lower(value: NativeBlobWriter): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeBlobWriter {
        return NativeBlobWriter(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeBlobWriter {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NativeBlobWriter) = 8UL

    override fun write(value: NativeBlobWriter, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
