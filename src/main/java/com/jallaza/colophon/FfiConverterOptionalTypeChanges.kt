/*
 * Encodes an optional Changes value in a buffer: a 0 byte stands for null, and a 1 byte is
 * followed by FfiConverterTypeChanges' encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeChanges: FfiConverterRustBuffer<Changes?> {
    /**
     * Any nonzero first byte is treated as present, and the Changes value is read next.
     */
    override fun read(buf: ByteBuffer): Changes? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeChanges.read(buf)
    }

    override fun allocationSize(value: Changes?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeChanges.allocationSize(value)
        }
    }

    override fun write(value: Changes?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeChanges.write(value, buf)
        }
    }
}
