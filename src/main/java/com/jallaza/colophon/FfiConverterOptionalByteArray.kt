/*
 * Encodes a nullable ByteArray in a buffer: a tag byte of 0 for null, or 1 followed by the array's
 * length-prefixed bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalByteArray: FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer): ByteArray? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterByteArray.read(buf)
    }

    /**
     * For example, a 3-byte array needs 1 + 4 + 3 = 8 bytes, and null needs 1.
     */
    override fun allocationSize(value: ByteArray?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterByteArray.allocationSize(value)
        }
    }

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}
