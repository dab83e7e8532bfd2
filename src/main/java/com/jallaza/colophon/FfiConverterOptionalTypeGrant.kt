/*
 * Encodes a nullable Grant inside a buffer as a tag byte, 0 for null and 1 for present, followed
 * by FfiConverterTypeGrant's encoding when present.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeGrant: FfiConverterRustBuffer<Grant?> {
    /**
     * A zero tag returns null after consuming one byte.
     */
    override fun read(buf: ByteBuffer): Grant? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGrant.read(buf)
    }

    override fun allocationSize(value: Grant?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGrant.allocationSize(value)
        }
    }

    override fun write(value: Grant?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGrant.write(value, buf)
        }
    }
}
