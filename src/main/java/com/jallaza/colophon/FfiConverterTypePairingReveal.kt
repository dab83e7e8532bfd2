/*
 * Converts a PairingReveal to and from a byte buffer as two byte arrays, e then nb, and reports
 * the combined size. read, write and allocationSize must all keep that same field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePairingReveal: FfiConverterRustBuffer<PairingReveal> {
    override fun read(buf: ByteBuffer): PairingReveal {
        return PairingReveal(
            
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: PairingReveal) = (
            FfiConverterByteArray.allocationSize(value.`e`) +
            FfiConverterByteArray.allocationSize(value.`nb`)
    )

    /**
     * Order must match read, because the buffer carries no field names: e first, then nb.
     */
    override fun write(value: PairingReveal, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.`e`, buf)
            FfiConverterByteArray.write(value.`nb`, buf)
    }
}
