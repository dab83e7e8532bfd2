/*
 * Lets a nullable Origin travel in a RustBuffer as one tag byte: 0 for null, or 1 followed by
 * FfiConverterTypeOrigin's bytes. allocationSize is therefore 1 for null and 1 more than the inner
 * size otherwise, and read takes any nonzero tag as present.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeOrigin: FfiConverterRustBuffer<Origin?> {
    override fun read(buf: ByteBuffer): Origin? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeOrigin.read(buf)
    }

    override fun allocationSize(value: Origin?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeOrigin.allocationSize(value)
        }
    }

    override fun write(value: Origin?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeOrigin.write(value, buf)
        }
    }
}
