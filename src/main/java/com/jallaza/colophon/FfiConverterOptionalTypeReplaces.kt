/*
 * Encodes Replaces? as a tag byte, 0 meaning null and 1 meaning a Replaces encoded by
 * FfiConverterTypeReplaces follows.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeReplaces: FfiConverterRustBuffer<Replaces?> {
    override fun read(buf: ByteBuffer): Replaces? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeReplaces.read(buf)
    }

    override fun allocationSize(value: Replaces?): ULong {
        if (value == null) {
            // A null takes exactly one byte, the zero tag.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeReplaces.allocationSize(value)
        }
    }

    override fun write(value: Replaces?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag goes first so read can decide before decoding anything.
            buf.put(1)
            FfiConverterTypeReplaces.write(value, buf)
        }
    }
}
