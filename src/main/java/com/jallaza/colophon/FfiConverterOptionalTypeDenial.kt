/*
 * Encodes an optional Denial in a buffer: a leading byte of 0 for null, or 1 and then
 * FfiConverterTypeDenial's encoding of the denial.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeDenial: FfiConverterRustBuffer<Denial?> {
    override fun read(buf: ByteBuffer): Denial? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDenial.read(buf)
    }

    override fun allocationSize(value: Denial?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDenial.allocationSize(value)
        }
    }

    /**
     * The tag byte is written before the value because read checks it first.
     */
    override fun write(value: Denial?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDenial.write(value, buf)
        }
    }
}
