/*
 * Converts AccountCopyWrite to and from a long handle that always takes eight bytes in a buffer.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountCopyWrite: FfiConverter<AccountCopyWrite, Long> {
    override fun lift(value: Long): AccountCopyWrite {
        return AccountCopyWrite(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * Lowering returns whatever uniffiCloneHandle gives, and write reuses this path before
     * putLong.
     */
    override fun lower(value: AccountCopyWrite) = value.uniffiCloneHandle()

    override fun allocationSize(value: AccountCopyWrite) = 8UL

    override fun write(value: AccountCopyWrite, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
