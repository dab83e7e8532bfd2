/*
 * Turns AccountRequest objects into a Long handle and back; read and write go through lift and
 * lower, so the buffered form is only that handle.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountRequest: FfiConverter<AccountRequest, Long> {
    override fun lower(value: AccountRequest): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): AccountRequest {
        return AccountRequest(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AccountRequest {
        // Handles are read as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Always eight, the width of the one Long that write puts.
     */
    override fun allocationSize(value: AccountRequest) = 8UL

    override fun write(value: AccountRequest, buf: ByteBuffer) {
        // Handles are written as 8 bytes.
        buf.putLong(lower(value))
    }
}
