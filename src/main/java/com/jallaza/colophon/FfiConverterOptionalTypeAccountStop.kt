/*
 * Encodes an optional AccountStop in a buffer: a zero byte for null, or else a one byte and then
 * FfiConverterTypeAccountStop's encoding of the stop.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAccountStop: FfiConverterRustBuffer<AccountStop?> {
    /**
     * On a zero tag, read consumes just that byte and returns null.
     */
    override fun read(buf: ByteBuffer): AccountStop? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAccountStop.read(buf)
    }

    override fun allocationSize(value: AccountStop?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAccountStop.allocationSize(value)
        }
    }

    override fun write(value: AccountStop?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAccountStop.write(value, buf)
        }
    }
}
