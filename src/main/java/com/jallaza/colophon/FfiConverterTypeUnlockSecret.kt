/*
 * Converts an UnlockSecret to and from a ByteBuffer as a four-byte UnlockKind followed by the
 * secret byte array.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeUnlockSecret: FfiConverterRustBuffer<UnlockSecret> {
    override fun read(buf: ByteBuffer): UnlockSecret {
        return UnlockSecret(
            FfiConverterTypeUnlockKind.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: UnlockSecret) = (
            FfiConverterTypeUnlockKind.allocationSize(value.`kind`) +
            FfiConverterByteArray.allocationSize(value.`secret`)
    )

    /**
     * The kind must go first, because read decodes it before the byte array.
     */
    override fun write(value: UnlockSecret, buf: ByteBuffer) {
            FfiConverterTypeUnlockKind.write(value.`kind`, buf)
            FfiConverterByteArray.write(value.`secret`, buf)
    }
}
