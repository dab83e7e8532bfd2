/*
 * Represents an AccountBlobWriter on the wire as an eight-byte handle; read takes a long and lifts
 * it into a new wrapper.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountBlobWriter: FfiConverter<AccountBlobWriter, Long> {
    override fun lift(value: Long): AccountBlobWriter {
        return AccountBlobWriter(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lower(value: AccountBlobWriter) = value.uniffiCloneHandle()

    override fun allocationSize(value: AccountBlobWriter) = 8UL

    override fun write(value: AccountBlobWriter, buf: ByteBuffer) {
        // Goes through lower, so every write calls uniffiCloneHandle.
        buf.putLong(lower(value))
    }
}
