/*
 * Lets a SuccessionTiming? travel in a buffer by prefixing one tag byte, 0 for null and 1 for
 * present, then delegating the payload to FfiConverterTypeSuccessionTiming in read, allocationSize
 * and write alike.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeSuccessionTiming: FfiConverterRustBuffer<SuccessionTiming?> {
    override fun read(buf: ByteBuffer): SuccessionTiming? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSuccessionTiming.read(buf)
    }

    override fun allocationSize(value: SuccessionTiming?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSuccessionTiming.allocationSize(value)
        }
    }

    override fun write(value: SuccessionTiming?, buf: ByteBuffer) {
        if (value == null) {
            // Null writes nothing beyond this byte.
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSuccessionTiming.write(value, buf)
        }
    }
}
