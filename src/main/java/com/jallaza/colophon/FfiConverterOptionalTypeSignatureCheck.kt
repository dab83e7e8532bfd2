/*
 * Serialises an optional SignatureCheck: write puts a 0 byte for null or a 1 byte then the
 * FfiConverterTypeSignatureCheck encoding, and read reverses that by checking the tag before
 * delegating.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeSignatureCheck: FfiConverterRustBuffer<SignatureCheck?> {
    override fun read(buf: ByteBuffer): SignatureCheck? {
        // Only 0 means absent; any other tag byte is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSignatureCheck.read(buf)
    }

    override fun allocationSize(value: SignatureCheck?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSignatureCheck.allocationSize(value)
        }
    }

    override fun write(value: SignatureCheck?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSignatureCheck.write(value, buf)
        }
    }
}
