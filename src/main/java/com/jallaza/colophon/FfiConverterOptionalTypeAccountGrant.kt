/*
 * Carries an optional AccountGrant inside a buffer by prefixing a presence byte: 0 alone for null,
 * or 1 followed by FfiConverterTypeAccountGrant's bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAccountGrant: FfiConverterRustBuffer<AccountGrant?> {
    override fun read(buf: ByteBuffer): AccountGrant? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAccountGrant.read(buf)
    }

    /**
     * Null costs one byte, and a grant costs one more than its own encoded size.
     */
    override fun allocationSize(value: AccountGrant?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAccountGrant.allocationSize(value)
        }
    }

    override fun write(value: AccountGrant?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAccountGrant.write(value, buf)
        }
    }
}
