/*
 * Encodes a PairingStage as a 4-byte int equal to its ordinal plus one, and decodes it by
 * subtracting one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePairingStage: FfiConverterRustBuffer<PairingStage> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 gives index -1, and anything above the entry count is also out of range; both
        // become a RuntimeException.
        PairingStage.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PairingStage) = 4UL

    override fun write(value: PairingStage, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
