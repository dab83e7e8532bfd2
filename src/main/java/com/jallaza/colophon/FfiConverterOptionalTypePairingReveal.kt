/*
 * Encodes a nullable PairingReveal as a one-byte presence tag followed, when the tag is set, by
 * the FfiConverterTypePairingReveal encoding; read, allocationSize and write must agree on this
 * layout.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePairingReveal: FfiConverterRustBuffer<PairingReveal?> {
    override fun read(buf: ByteBuffer): PairingReveal? {
        // Any nonzero tag counts as present, though write only ever emits 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePairingReveal.read(buf)
    }

    override fun allocationSize(value: PairingReveal?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePairingReveal.allocationSize(value)
        }
    }

    override fun write(value: PairingReveal?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePairingReveal.write(value, buf)
        }
    }
}
