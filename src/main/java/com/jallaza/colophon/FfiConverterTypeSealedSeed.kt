/*
 * Serializes a SealedSeed as its enc bytes followed by its ciphertext bytes and reads them back in
 * that same order; allocationSize adds the two byte-array sizes so a buffer can be sized before
 * write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSealedSeed: FfiConverterRustBuffer<SealedSeed> {
    override fun read(buf: ByteBuffer): SealedSeed {
        return SealedSeed(
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: SealedSeed) = run {
                FfiConverterByteArray.allocationSize(value.enc) +
                FfiConverterByteArray.allocationSize(value.ciphertext)
    }

    override fun write(value: SealedSeed, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.enc, buf)
            FfiConverterByteArray.write(value.ciphertext, buf)
    }
}
