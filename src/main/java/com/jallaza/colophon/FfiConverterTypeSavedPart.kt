/*
 * Converts a SavedPart to and from a ByteBuffer as its namespace string followed by its raw bytes.
 * Its size is the sum of both fields' sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSavedPart: FfiConverterRustBuffer<SavedPart> {
    override fun read(buf: ByteBuffer): SavedPart {
        return SavedPart(
            namespace = FfiConverterString.read(buf),
            bytes = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: SavedPart): ULong {
        return FfiConverterString.allocationSize(value.namespace) +
            FfiConverterByteArray.allocationSize(value.bytes)
    }

    override fun write(value: SavedPart, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterByteArray.write(value.bytes, buf)
    }
}
