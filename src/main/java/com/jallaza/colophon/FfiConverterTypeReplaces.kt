/*
 * Converts a Replaces record to and from a ByteBuffer as two strings, path then sha256. The sha256
 * field is carried as a string like path, not as raw bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeReplaces: FfiConverterRustBuffer<Replaces> {
    override fun read(buf: ByteBuffer): Replaces {
        return Replaces(
            path = FfiConverterString.read(buf),
            sha256 = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Replaces): ULong {
        return FfiConverterString.allocationSize(value.path) +
            FfiConverterString.allocationSize(value.sha256)
    }

    override fun write(value: Replaces, buf: ByteBuffer) {
        FfiConverterString.write(value.path, buf)
        FfiConverterString.write(value.sha256, buf)
    }
}
