/*
 * Encodes a nullable CallNeed in a buffer as a tag byte, 0 for null, or 1 followed by
 * FfiConverterTypeCallNeed's bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCallNeed: FfiConverterRustBuffer<CallNeed?> {
    override fun read(buf: ByteBuffer): CallNeed? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCallNeed.read(buf)
    }

    /**
     * This size must match write's output, since lowerIntoRustBuffer allocates exactly this many
     * bytes.
     */
    override fun allocationSize(value: CallNeed?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCallNeed.allocationSize(value)
        }
    }

    override fun write(value: CallNeed?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCallNeed.write(value, buf)
        }
    }
}
