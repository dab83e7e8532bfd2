/*
 * Passes an AccountAction across as a 64-bit handle: lift wraps a received long with
 * UniffiWithHandle, read lifts a long taken from the buffer, and write stores what lower returns.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountAction: FfiConverter<AccountAction, Long> {
    override fun lift(value: Long): AccountAction {
        return AccountAction(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lower(value: AccountAction) = value.uniffiCloneHandle()

    override fun allocationSize(value: AccountAction) = 8UL

    override fun write(value: AccountAction, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
