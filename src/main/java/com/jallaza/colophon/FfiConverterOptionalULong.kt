/*
 * Encodes ULong? with a leading tag byte, 0 for null and 1 when the FfiConverterULong encoding
 * follows, and sizes it as one plus the inner size.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalULong: FfiConverterRustBuffer<ULong?> {
    override fun read(buf: ByteBuffer): ULong? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buf)
    }

    override fun allocationSize(value: ULong?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterULong.allocationSize(value)
        }
    }

    override fun write(value: ULong?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must precede the value so read can branch on it.
            buf.put(1)
            FfiConverterULong.write(value, buf)
        }
    }
}
