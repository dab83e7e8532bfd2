/*
 * Serialises PublicKeys as two byte arrays, signing then agreement, with no header.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePublicKeys: FfiConverterRustBuffer<PublicKeys> {
    override fun read(buffer: ByteBuffer): PublicKeys {
        // Both fields are byte arrays, so a swapped order would still decode but exchange the
        // signing and agreement keys.
        return PublicKeys(
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
        )
    }

    override fun allocationSize(value: PublicKeys) = (
            FfiConverterByteArray.allocationSize(value.signing) +
            FfiConverterByteArray.allocationSize(value.agreement)
    )

    override fun write(value: PublicKeys, buffer: ByteBuffer) {
        FfiConverterByteArray.write(value.signing, buffer)
        FfiConverterByteArray.write(value.agreement, buffer)
    }
}
