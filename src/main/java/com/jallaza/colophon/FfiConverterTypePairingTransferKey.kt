/*
 * Passes a PairingTransferKey across the boundary as a 64-bit handle. lower takes the handle from
 * uniffiCloneHandle, and lift wraps a received handle in a new PairingTransferKey. read and write
 * move that handle through the buffer as 8 bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypePairingTransferKey: FfiConverter<PairingTransferKey, Long> {
    override fun lower(value: PairingTransferKey): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): PairingTransferKey {
        return PairingTransferKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): PairingTransferKey {
        // Handles are written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: PairingTransferKey) = 8UL

    override fun write(value: PairingTransferKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
