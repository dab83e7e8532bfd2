/*
 * Encodes a nullable GrantOptions behind a one-byte tag: 0 means null, and 1 is followed by
 * FfiConverterTypeGrantOptions's own encoding. allocationSize adds that byte, so null costs 1
 * byte. read treats any tag other than 0 as present.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeGrantOptions: FfiConverterRustBuffer<GrantOptions?> {
    override fun read(buf: ByteBuffer): GrantOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGrantOptions.read(buf)
    }

    override fun allocationSize(value: GrantOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGrantOptions.allocationSize(value)
        }
    }

    override fun write(value: GrantOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGrantOptions.write(value, buf)
        }
    }
}
