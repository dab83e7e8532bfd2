/*
 * Lowers a NativeLibrary to the Long handle from uniffiCloneHandle and lifts a Long into a new
 * NativeLibrary. Buffer values use the same handle, stored as 8 bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNativeLibrary : FfiConverter<NativeLibrary, Long> {
    override fun lower(value: NativeLibrary): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NativeLibrary {
        return NativeLibrary(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NativeLibrary {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NativeLibrary) = 8UL

    override fun write(value: NativeLibrary, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
