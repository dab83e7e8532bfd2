/*
 * Adds a presence byte before FfiConverterSequenceTypeAccess's encoding so the list may be null: 0
 * means null, 1 means a list follows.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeAccess: FfiConverterRustBuffer<List<Access>?> {
    override fun read(buf: ByteBuffer): List<Access>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeAccess.read(buf)
    }

    /**
     * The 1 is the tag byte, and write must emit exactly this many bytes.
     */
    override fun allocationSize(value: List<Access>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeAccess.allocationSize(value)
        }
    }

    override fun write(value: List<Access>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeAccess.write(value, buf)
        }
    }
}
