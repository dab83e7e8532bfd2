/*
 * Carries a HostAction across the boundary as a single Long handle, both passed directly and
 * written into byte buffers, where it takes eight bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHostAction: FfiConverter<HostAction, Long> {
    override fun lower(value: HostAction): Long = value.uniffiCloneHandle()
    override fun lift(value: Long): HostAction = HostAction(UniffiWithHandle, value)
    override fun read(buf: ByteBuffer): HostAction = lift(buf.getLong())
    override fun allocationSize(value: HostAction) = 8UL
    override fun write(value: HostAction, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

}
