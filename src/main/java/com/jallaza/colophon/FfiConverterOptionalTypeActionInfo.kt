/*
 * Adds nullability to FfiConverterTypeActionInfo's buffer encoding by writing a tag byte first: 0
 * for no ActionInfo, and 1 when one follows.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeActionInfo: FfiConverterRustBuffer<ActionInfo?> {
    override fun read(buf: ByteBuffer): ActionInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeActionInfo.read(buf)
    }

    override fun allocationSize(value: ActionInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeActionInfo.allocationSize(value)
        }
    }

    /**
     * Null writes a single 0 byte and nothing else, matching the 1 from allocationSize.
     */
    override fun write(value: ActionInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeActionInfo.write(value, buf)
        }
    }
}
